/*
 * Shows a loading state until the environment view model finishes loading, then restores saved
 * sign-in state and provides the user and environment view models to descendants through
 * composition locals. A second loading gate waits on the user view model. A logged-in user then
 * gets the caller's content with a display name, and anyone else gets a two-screen sign-in
 * navigation graph.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bridalio.safeq.bridalio_safeq.MainDestinations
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

    // This is a plain call in the composable body, so it runs again each time this block
    // recomposes.
    userState.restoreAuthState()

    CompositionLocalProvider(
        LocalUserState provides userState,
        LocalAppEnvironmentState provides environmentViewModel
    ) {
        // The controller is remembered outside the inner loading gate, so the sign-in back stack
        // stays while that gate shows loading.
        val navController = rememberNavController()
        LoadingContent(userState.loading.collectAsState().value) {
            if (userState.isLoggedIn) {
                // A first name of "Ana" and a family name of "Ruiz" give "Ana Ruiz".
                val name = "${userState.user?.firstName} ${userState.user?.familyName}"
                content(name)
            } else {
                NavHost(navController = navController, startDestination = MainDestinations.CLOUD_LOGIN) {
                    composable(MainDestinations.CLOUD_LOGIN) {
                        StandardSignInScreen(
                            environments = environmentViewModel.availableEnvironments.collectAsState().value,
                            alternativeLoginCallback = { navController.navigate(MainDestinations.ALTERNATIVE_LOGIN) },
                        )
                    }
                    composable(MainDestinations.ALTERNATIVE_LOGIN) {
                        AlternativeSignInScreen(
                            cloudLoginCallback = { navController.popBackStack(MainDestinations.CLOUD_LOGIN, false, false) }
                        )
                    }
                }
            }
        }
    }
}
