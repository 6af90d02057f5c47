/*
 * Lays out the alternative sign-in screen: Content draws the cloud header and the screen layout,
 * while AlternativeSignInScreenBody draws a scrolling column with three text fields, a certificate
 * switch and a sign-in button. Every field reads and writes the shared
 * AlternativeEnvironmentDataHolder, and each text edit goes through a handler that reports it to
 * AlternativeFormValidationViewModel and saves the environment. Validation results arrive as State
 * objects, and formIsValid enables the button, whose SignInAction uses the same holder.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.LocalUserState
import com.bridalio.safeq.bridalio_safeq.ui.theme.primary
import com.bridalio.safeq.bridalio_safeq.ui.widgets.CloudsTop
import com.bridalio.safeq.bridalio_safeq.ui.widgets.SignInButton
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the alternative sign-in screen.
 */
class AlternativeSignInScreenContent(
    private val cloudLoginCallback: () -> Unit,
) {
    /**
     * Renders the main content for the alternative sign-in screen.
     *
     * This function sets up the top cloud layout and the main content layout of the screen.
     */
    @Composable
    fun Content() {
        // Content adds no container of its own, so how the header and the layout stack depends on
        // the caller's layout.
        CloudsTop()
        AlternativeSignInScreenLayout(cloudLoginCallback)
    }
}

/**
 * Holds State objects rather than their values; reading value inside invoke subscribes this
 * composition to them, so a new validation result or error id recomposes the matching field.
 */
class AlternativeSignInScreenBody(
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
    private val validationViewModel: AlternativeFormValidationViewModel,
    private val identityProviderValidationState: State<AlternativeFormValidationViewModel.ValidationState>,
    private val identityProviderErrorResId: State<Int?>,
    private val coroutineScope: CoroutineScope,
    private val environmentViewModel: IEnvironmentViewModel,
    private val apiServerValidationState: State<AlternativeFormValidationViewModel.ValidationState>,
    private val apiServerErrorResId: State<Int?>,
    private val clientIdValidationState: State<AlternativeFormValidationViewModel.ValidationState>,
    private val clientIdErrorResId: State<Int?>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Remembered, so the scroll position survives recomposition.
        val scrollState = rememberScrollState()
        // Paddings add up in order: with 16dp of incoming bottom padding, the bottom gap is 16 +
        // 25 = 41dp. They come before verticalScroll, so the scrolling area sits inside them.
        Column(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 25.dp)
                .padding(bottom = 25.dp)
                .verticalScroll(scrollState)
        ) {
            // Its 50dp top margin adds to the column's top padding.
            Text(
                text = stringResource(id = R.string.alternative_info),
                modifier = Modifier.padding(top = 50.dp, bottom = 30.dp),
                fontSize = 13.sp,
                fontStyle = FontStyle.Normal
            )

            // The handler validates the typed text and saves the environment; the field writes the
            // text into the holder.
            CustomTextField(
                label = stringResource(id = R.string.identity_provider),
                modifier = Modifier.padding(top = 20.dp),
                fieldValueState = alternativeEnvironment.identityProvider,
                validationState = identityProviderValidationState.value,
                errorMessageResId = identityProviderErrorResId.value,
                onValueChanged = AlternativeIdentityProviderHandler(
                    validationViewModel, coroutineScope, environmentViewModel, alternativeEnvironment
                )
            )

            // A new handler is built on each recomposition; it keeps only constructor values, so
            // nothing carries over between them.
            CustomTextField(
                label = stringResource(id = R.string.api_endpoint),
                modifier = Modifier.padding(top = 20.dp),
                fieldValueState = alternativeEnvironment.apiEndpoint,
                validationState = apiServerValidationState.value,
                errorMessageResId = apiServerErrorResId.value,
                onValueChanged = AlternativeApiServerHandler(
                    validationViewModel, coroutineScope, environmentViewModel, alternativeEnvironment
                )
            )

            // Built like the other two handlers, on the same holder and view models.
            CustomTextField(
                label = stringResource(id = R.string.client_id),
                modifier = Modifier.padding(top = 20.dp),
                fieldValueState = alternativeEnvironment.clientId,
                validationState = clientIdValidationState.value,
                errorMessageResId = clientIdErrorResId.value,
                onValueChanged = ClientIdChangedHandler(
                    validationViewModel, coroutineScope, environmentViewModel, alternativeEnvironment
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The label takes 70% of the row; in a 300dp row that is 210dp, and SpaceBetween
                // pushes the switch to the right edge.
                Box(modifier = Modifier.fillMaxWidth(0.7f)) {
                    Text(stringResource(R.string.disable_certificate), fontSize = 13.sp, fontStyle = FontStyle.Normal)
                }
                // Unlike the text-field handlers, this one receives no coroutine scope or
                // environment view model.
                Switch(
                    checked = alternativeEnvironment.allowInvalidCertificate.value,
                    onCheckedChange = AllowInvalidCertificatesHandler(validationViewModel, alternativeEnvironment),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.primary,
                        checkedTrackColor = colorResource(id = R.color.function)
                    )
                )
            }

            // Takes whatever height the column has left over, between the switch row and the
            // button.
            Spacer(modifier = Modifier.weight(1f))

            // Starts as false, so the button stays disabled until formIsValid first emits.
            val isValid by validationViewModel.formIsValid.collectAsState(false)
            // CompositionLocals can only be read during composition. It is captured here because
            // the sign-in action runs later, outside composition.
            val userStateViewModel = LocalUserState.current
            // The action uses the same scope, view model and holder as the fields.
            SignInButton(
                enabled = isValid,
                onClick = SignInAction(coroutineScope, environmentViewModel, alternativeEnvironment, userStateViewModel)
            )
        }
    }
}
