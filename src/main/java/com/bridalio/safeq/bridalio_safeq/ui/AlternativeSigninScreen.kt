/*
 * A sign-in flow for an alternative environment, built with Compose. AlternativeSignInScreen waits
 * on the user state's loading flag before it shows its content. The layout loads environment
 * settings and seeds an editable holder from the selected alternative environment. On every
 * recomposition it pushes the holder's values into the validation view model, then passes the
 * holder, the validation states and one coroutine scope to the top bar and body.
 * createCurrentEnvironment and saveCurrentEnvironment turn the holder into a persisted
 * Environment, and CustomTextField renders one validated input.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.LocalAppEnvironmentState
import com.bridalio.safeq.bridalio_safeq.data.LocalUserState
import com.bridalio.safeq.bridalio_safeq.ui.widgets.LoadingContent

@Composable
fun AlternativeSignInScreen(cloudLoginCallback: () -> Unit) {
    // The loading flow is collected as Compose state, so each change of the flag recomposes this
    // screen and is passed on to LoadingContent.
    val userState = LocalUserState.current
    LoadingContent(
        loading = userState.loading.collectAsState().value,
    ) {
        // The Surface gives the whole screen a light gray background behind the content.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(id = R.color.light_gray),
        ) {
            AlternativeSignInScreenContent(cloudLoginCallback).Content()
        }
    }
}

@Composable
fun AlternativeSignInScreenLayout(
    cloudLoginCallback: () -> Unit,
    validationViewModel: AlternativeFormValidationViewModel = hiltViewModel(),
) {
    val environmentViewModel = LocalAppEnvironmentState.current
    // This call sits in the composable body, so it runs on every recomposition of this function,
    // not only the first.
    environmentViewModel.loadEnvironment()
    LoadingContent(
        loading = environmentViewModel.loading.collectAsState().value,
    ) {
        val alternativeEnvironment =
            environmentViewModel.selectedAlternativeEnvironment.observeAsState()

        // The remember has no keys, so the holder is built once from the value observed at first
        // composition and later emissions do not reseed it. If no alternative environment is
        // selected yet, all four fields start from null.
        val alternativeEnvironmentHolder = remember {
            AlternativeEnvironmentDataHolder(
                alternativeEnvironment.value?.issuer,
                alternativeEnvironment.value?.apiServer,
                alternativeEnvironment.value?.clientID,
                alternativeEnvironment.value?.allowInvalidCertificates,
            )
        }

        val identityProviderState = validationViewModel.identityProviderState.collectAsState()
        val apiEndpointState = validationViewModel.apiServerState.collectAsState()
        val clientIdState = validationViewModel.clientIdState.collectAsState()

        val identityProviderErrorId = validationViewModel.identityProviderErrorRes.collectAsState()
        val apiEndpointErrorId = validationViewModel.apiServerErrorRes.collectAsState()
        val clientIdErrorId = validationViewModel.clientIdErrorRes.collectAsState()

        // These calls run on each recomposition and read the holder's current values. Validation
        // therefore tracks the latest edits without a separate effect.
        validationViewModel.onAllowInvalidCertificates(
            allowInvalidCertificates = alternativeEnvironmentHolder.allowInvalidCertificate.value,
            issuer = alternativeEnvironmentHolder.identityProvider.value.text,
            apiServer = alternativeEnvironmentHolder.apiEndpoint.value.text,
        )
        validationViewModel.onClientIdChanged(alternativeEnvironmentHolder.clientId.value.text)

        // This one scope is shared by the top bar and the body. Coroutines launched from either
        // are cancelled when this layout leaves composition.
        val coroutine = rememberCoroutineScope()
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 30.dp),
            topBar = {
                AlternativeSignInScreenLayoutTopBar(
                    coroutine,
                    cloudLoginCallback,
                    environmentViewModel,
                    alternativeEnvironmentHolder,
                ).Content()
            },
            backgroundColor = Color.Transparent,
        ) {
            // The body call yields something that is invoked with the Scaffold's content padding,
            // which is passed as it.
            AlternativeSignInScreenBody(
                alternativeEnvironment = alternativeEnvironmentHolder,
                validationViewModel = validationViewModel,
                identityProviderValidationState = identityProviderState,
                identityProviderErrorResId = identityProviderErrorId,
                coroutineScope = coroutine,
                environmentViewModel = environmentViewModel,
                clientIdValidationState = clientIdState,
                clientIdErrorResId = clientIdErrorId,
                apiServerValidationState = apiEndpointState,
                apiServerErrorResId = apiEndpointErrorId,
            )(it)
        }
    }
}

/**
 * The default environment supplies every field that is not overridden here. Only apiServer,
 * issuer, clientID and allowInvalidCertificates come from the holder, and the URIs are parsed from
 * raw text. For example, an empty API field produces an empty Uri rather than a null one.
 */
fun createCurrentEnvironment(
    environmentViewModel: IEnvironmentViewModel,
    alternativeEnvironment: AlternativeEnvironmentDataHolder,
): Environment =
    environmentViewModel.createDefaultEnvironment().copy(
        apiServer = Uri.parse(alternativeEnvironment.apiEndpoint.value.text),
        issuer = Uri.parse(alternativeEnvironment.identityProvider.value.text),
        clientID = alternativeEnvironment.clientId.value.text,
        allowInvalidCertificates = alternativeEnvironment.allowInvalidCertificate.value,
    )

/**
 * This is a suspend function, so callers must run it in a coroutine, such as one launched from the
 * remembered scope. The environment is rebuilt from the holder at call time, so it reflects the
 * edits current at that moment.
 */
suspend fun saveCurrentEnvironment(
    environmentViewModel: IEnvironmentViewModel,
    alternativeEnvironment: AlternativeEnvironmentDataHolder,
) {
    environmentViewModel.saveAlternativeEnvironment(
        createCurrentEnvironment(
            environmentViewModel = environmentViewModel,
            alternativeEnvironment = alternativeEnvironment,
        ),
    )
}

@Composable
fun CustomTextField(
    label: String,
    modifier: Modifier = Modifier,
    fieldValueState: MutableState<TextFieldValue>,
    validationState: AlternativeFormValidationViewModel.ValidationState,
    errorMessageResId: Int?,
    onValueChanged: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // All indicator lines are transparent, so apart from the white background only the error
        // coloring from isError marks the field.
        val colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        )

        // The change handler is remembered per state and callback pair, so it is rebuilt only when
        // either of them changes. TextFieldValue equality also compares selection and composition.
        // A cursor move with identical text therefore still calls onValueChanged with the
        // unchanged string.
        TextField(
            value = fieldValueState.value,
            onValueChange = remember(fieldValueState, onValueChanged) {
                { newText: TextFieldValue ->
                    if (fieldValueState.value != newText) {
                        onValueChanged(newText.text)
                    }
                    // The state is written after the callback and on every change, including
                    // changes that only move the cursor.
                    fieldValueState.value = newText
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 3.dp),
            readOnly = false,
            label = { Text(label) },
            trailingIcon = {
                if (validationState == AlternativeFormValidationViewModel.ValidationState.LOADING) {
                    // The spinner appears only while the state is LOADING. In every other state
                    // the trailing icon is empty.
                    CircularProgressIndicator(
                        modifier = Modifier.padding(4.dp),
                    )
                }
            },
            isError = !validationState.isStateValid(),
            singleLine = true,
            colors = colors,
        )

        // Display error message if there is any
        if (errorMessageResId != null && validationState != AlternativeFormValidationViewModel.ValidationState.VALID) {
            // The message shows whenever a resource id is present and the state is not VALID. For
            // example, a LOADING state that comes with an error id shows both the spinner and this
            // text.
            Text(
                text = stringResource(id = errorMessageResId),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultAlternativeSignInScreenPreview() {
    // The preview passes an empty callback and renders the full screen, so it reads the same
    // composition locals as the running app.
    AlternativeSignInScreen {}
}
