package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.IUserStateViewModel
import com.bridalio.safeq.bridalio_safeq.data.LocalAppEnvironmentState
import com.bridalio.safeq.bridalio_safeq.data.LocalUserState
import com.bridalio.safeq.bridalio_safeq.ui.widgets.LoadingContent

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuthenticatedContent(
    environmentViewModel: IEnvironmentViewModel,
    userState: IUserStateViewModel,
    content: @Composable ((name: String) -> Unit)
) = LoadingContent(environmentViewModel.loading.collectAsState().value) {

    // Runs on every recomposition of this block, so repeated calls must be harmless.
    userState.restoreAuthState()

    // Both view models are visible through these locals to everything composed inside, including
    // the caller's content.
    CompositionLocalProvider(
        LocalUserState provides userState,
        LocalAppEnvironmentState provides environmentViewModel
    ) {
        // Must equal the first route below; the back action pops to it.
        val startNodeName = "cloud"
        val navController = rememberNavController()
        LoadingContent(userState.loading.collectAsState().value) {
            if (userState.isLoggedIn) {
                val name = "${userState.user?.firstName} ${userState.user?.familyName}"
                content(name)
            } else {
                NavHost(navController = navController, startDestination = startNodeName) {
                    composable("cloud") {
                        StandardSignInScreen(
                            environments = environmentViewModel.availableEnvironments.collectAsState().value,
                            alternativeLoginCallback = { navController.navigate("alternative") },
                        )
                    }
                    composable("alternative") {
                        // Pops down to the sign-in route but keeps it (not inclusive) and discards
                        // saved state.
                        AlternativeSignInScreen(
                            cloudLoginCallback = { navController.popBackStack(startNodeName, false, false) }
                        )
                    }
                }
            }
        }
    }
}
