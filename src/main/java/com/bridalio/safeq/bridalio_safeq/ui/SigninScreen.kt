/*
 * Builds the Compose sign-in screen: a cloud backdrop and a layout with a logo, welcome text, a
 * sign-in button and an alternative-login link, all wrapped in LoadingContent, which gets the user
 * state's loading flag. Every sign-in goes through one lambda that saves the chosen environment,
 * selects it and then calls signIn, in that order, inside a coroutine. With exactly one
 * environment the button runs that lambda directly. Otherwise it expands a hidden bottom sheet of
 * environments. Picking one there runs the same lambda, and cancelling collapses the sheet.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.IUserStateViewModel
import com.bridalio.safeq.bridalio_safeq.data.LocalAppEnvironmentState
import com.bridalio.safeq.bridalio_safeq.data.LocalUserState
import com.bridalio.safeq.bridalio_safeq.ui.widgets.Clouds
import com.bridalio.safeq.bridalio_safeq.ui.widgets.LoadingContent
import com.bridalio.safeq.bridalio_safeq.ui.widgets.SignInButton
import com.bridalio.safeq.bridalio_safeq.ui.widgets.SignInScreenLogo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
@ExperimentalMaterialApi
fun StandardSignInScreen(environments: List<Environment>, alternativeLoginCallback: () -> Unit) {
    // The user state comes from the composition local, and only its loading flow is used in this
    // function.
    val onlineUser = LocalUserState.current

    // Collecting the flow as state makes each new loading value recompose this screen and reach
    // LoadingContent.
    val loading by onlineUser.loading.collectAsState()

    LoadingContent(loading) {
        Card {
            Clouds()
            StandardSignInScreenLayout(
                environments = environments,
                alternativeLoginCallback = alternativeLoginCallback
            )
        }
    }
}

@ExperimentalMaterialApi
@Composable
fun StandardSignInScreenLayout(
    environments: List<Environment>,
    alternativeLoginCallback: () -> Unit
) {
    // The sheet starts collapsed and, with sheetPeekHeight 0.dp below, shows nothing until the
    // sign-in button expands it.
    val scaffoldState =
        rememberBottomSheetScaffoldState(bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed))
    // expand and collapse on the sheet state are suspend calls, so they and the sign-in coroutine
    // run in this scope, which is tied to this composable's time in composition.
    val scope: CoroutineScope = rememberCoroutineScope()

    val model: IEnvironmentViewModel = LocalAppEnvironmentState.current
    val user: IUserStateViewModel = LocalUserState.current

    // Saves and selects the environment, then starts the sign-in
    val signInToEnvironment: (Environment) -> Unit = { environment ->
        scope.launch {
            // The three calls run one after another in a single coroutine, so signIn starts only
            // after save and select have returned. Nothing here collapses the sheet, so it stays
            // open after a region is picked.
            model.saveCloudEnvironment(environment)
            model.selectEnvironment(environment)
            user.signIn()
        }
    }

    // The sheet gets the full environment list. Its setRegion is the same sign-in lambda the
    // single-environment path uses, so both paths sign in the same way.
    BottomSheetScaffold(
        sheetContent = {
            BottomSheetContent(
                environments = environments,
                setRegion = signInToEnvironment,
                onCancel = { scope.launch { scaffoldState.bottomSheetState.collapse() } },
            )
        },
        sheetPeekHeight = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        scaffoldState = scaffoldState
    ) {
        // padding(it) applies the scaffold's inner padding first, then the fixed 25.dp on each
        // side and 150.dp on top are added to it.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(it)
                .padding(horizontal = 25.dp)
                .padding(top = 150.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each tap on the logo flips developer mode on the environment model, so two taps
            // restore the earlier value.
            SignInScreenLogo { model.isDeveloperModeEnabled = !model.isDeveloperModeEnabled }

            // Push the content to the bottom
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .padding(bottom = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.welcome_text),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h6,
                    modifier = Modifier.padding(vertical = 10.dp),
                )
                Text(
                    text = stringResource(id = R.string.welcome_message),
                    fontWeight = FontWeight.Light,
                    fontSize = 13.sp
                )
            }

            // With exactly one environment, such as the preview's single Demo entry, sign-in
            // starts at once. With two or more, the sheet opens to let the user choose. An empty
            // list also takes the else branch and opens a sheet with no entries.
            SignInButton(modifier = Modifier.testTag("Sign In button")) { _ ->
                if (environments.size == 1) {
                    signInToEnvironment(environments.first())
                } else {
                    scope.launch { scaffoldState.bottomSheetState.expand() }
                }
            }

            // The lambda is remembered with the callback as its key, so recompositions reuse it
            // until a different callback is passed. The character offset from ClickableText is
            // ignored, so a tap anywhere on the text calls the callback.
            val altLoginClick = remember(alternativeLoginCallback) {
                { _: Int -> alternativeLoginCallback() }
            }

            ClickableText(
                text = AnnotatedString(stringResource(id = R.string.alternative_login_button)),
                onClick = altLoginClick,
                style = TextStyle(color = colorResource(id = R.color.function), fontSize = 13.sp),
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

@Composable
fun BottomSheetContent(
    environments: List<Environment>,
    setRegion: (environment: Environment) -> Unit,
    onCancel: () -> Unit
) {
    // The Box only gives the region menu the full width. The environments and both callbacks pass
    // through unchanged.
    Box(modifier = Modifier.fillMaxWidth()) {
        SelectRegionMenu(environments, setRegion, onCancel)
    }
}

@ExperimentalMaterialApi
@Composable
@Preview(showBackground = true)
fun DefaultStandardSignInScreenPreview() {
    // The preview uses a single environment, so its sign-in button takes the direct sign-in path
    // instead of opening the sheet.
    val env = Environment(
        "Demo",
        true,
        Uri.parse("https://internet.com"),
        Uri.parse("https://internet.com"),
        "client",
        Uri.parse("https://internet.com"),
        Uri.parse("https://internet.com"),
        "jobs:create"
    )
    StandardSignInScreen(listOf(env)) {}
}
