/*
 * Validates a server setup form with three fields: identity provider URL, API server URL and
 * client ID. Each field's state and error string resource is exposed as a state flow. The two URL
 * checks run on the IO dispatcher, each in its own job that is cancelled when its field changes,
 * so only the latest input writes a result. The shared certificate flag feeds both network checks,
 * and changing it re-runs them. formIsValid folds the three states into one boolean.
 */
package com.bridalio.safeq.bridalio_safeq

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService
import com.bridalio.safeq.bridalio_safeq.repository.ServerAvailabilityVerifier
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AlternativeFormValidationViewModel @Inject constructor(
        private val userAuthenticationService: UserAuthenticationService,
        private val serverAvailabilityVerifier: ServerAvailabilityVerifier
) : ViewModel() {
    /**
     * Each state stays NOT_REQUESTED until its handler first runs, so formIsValid is false until
     * every field has been checked.
     */
    val identityProviderState = MutableStateFlow(ValidationState.NOT_REQUESTED)
    val apiServerState = MutableStateFlow(ValidationState.NOT_REQUESTED)
    val clientIdState = MutableStateFlow(ValidationState.NOT_REQUESTED)


    /**
     * String resource IDs for the latest error message; they are written only on failure paths.
     */
    val identityProviderErrorRes = MutableStateFlow<Int?>(null)
    val apiServerErrorRes = MutableStateFlow<Int?>(null)
    val clientIdErrorRes = MutableStateFlow<Int?>(null)

    /**
     * Kept so new input can cancel the previous check before it writes a stale state.
     */
    private var validatingIdentityProvider: Job? = null
    private var validatingApiServer: Job? = null

    /**
     * Passed to both network checks, and it also decides which error message a thrown exception
     * maps to.
     */
    private var allowInvalidCertificates: Boolean = false

    fun onIdentityProviderChanged(identityProvider: String) {
        validatingIdentityProvider?.cancel()
        identityProviderState.value = ValidationState.LOADING

        validatingIdentityProvider = viewModelScope.launch(Dispatchers.IO) {
            try {
                val uri = Uri.parse(identityProvider)
                // Any scheme other than "http" proceeds; an http URL or a string with no scheme
                // (null scheme) throws into the catch below.
                if (uri.scheme != null && uri.scheme != "http") {
                    val config = userAuthenticationService.fetchMetadata(identityProvider, allowInvalidCertificates)
                    // Metadata that loads but lacks a discovery document still counts as INVALID.
                    identityProviderState.value = if (config.discoveryDoc !== null) ValidationState.VALID else ValidationState.INVALID
                } else {
                    throw IllegalArgumentException("Cannot do requests to http endpoints")
                }
            } catch (e: Exception) {
                Log.w("VALIDATION", "Error when validating issuer", e)
                // Every failure, including the http rejection above, shows the certificate message
                // while certificates are enforced and the unreachable message once they are
                // allowed.
                if (!allowInvalidCertificates) {
                    identityProviderErrorRes.value = R.string.text_field_invalid_cert
                    identityProviderState.value = ValidationState.INVALID
                } else {
                    identityProviderErrorRes.value = R.string.text_field_not_reachable
                    identityProviderState.value = ValidationState.INVALID
                }
            }
        }
    }

    fun onApiServerChanged(apiServer: String) {
        validatingApiServer?.cancel()
        apiServerState.value = ValidationState.LOADING

        validatingApiServer = viewModelScope.launch(Dispatchers.IO) {
            // Blank, malformed or non-http(s) input gives null, which is reported with the
            // empty-field message.
            val httpUrl = apiServer.toHttpUrlOrNull()

            if (httpUrl !== null) {
                try {
                    val healthy = serverAvailabilityVerifier.isApiHealthy(httpUrl, allowInvalidCertificates)
                    if (healthy) {
                        apiServerState.value = ValidationState.VALID
                    } else {
                        apiServerErrorRes.value = R.string.text_field_not_reachable
                        apiServerState.value = ValidationState.INVALID
                    }
                } catch (e: Exception) {
                    // log exception and show invalid
                    Log.w("VALIDATION", "Error when validating apiserver", e)
                    if (!allowInvalidCertificates) {
                        apiServerErrorRes.value = R.string.text_field_invalid_cert
                        apiServerState.value = ValidationState.INVALID
                    } else {
                        apiServerErrorRes.value = R.string.text_field_not_reachable
                        apiServerState.value = ValidationState.INVALID
                    }
                }
            } else {
                apiServerErrorRes.value = R.string.text_field_empty
                apiServerState.value = ValidationState.INVALID
            }
        }
    }

    fun onClientIdChanged(clientId: String) {
        // Whitespace-only input counts as empty; no network call is needed, so the state is set on
        // the caller's thread.
        if (clientId.isBlank()) {
            clientIdErrorRes.value = R.string.text_field_empty
            clientIdState.value = ValidationState.INVALID
        } else {
            clientIdState.value = ValidationState.VALID

        }
    }

    fun onAllowInvalidCertificates(allowInvalidCertificates: Boolean, issuer: String, apiServer: String) {
        // Repeated calls with an unchanged value do not restart the two network checks.
        if (this.allowInvalidCertificates != allowInvalidCertificates) {
            this.allowInvalidCertificates = allowInvalidCertificates
            // re-validate if value changed
            onIdentityProviderChanged(issuer)
            onApiServerChanged(apiServer)
        }
    }
    /**
     * True only when all three states are VALID; NOT_REQUESTED and LOADING both yield false.
     */
    val formIsValid: Flow<Boolean> = combine(identityProviderState, apiServerState, clientIdState) { identityProvider, apiServer, clientId ->
        identityProvider == ValidationState.VALID && apiServer == ValidationState.VALID && clientId == ValidationState.VALID
    }

    enum class ValidationState {
        NOT_REQUESTED,
        LOADING,
        VALID,
        INVALID;
        /**
         * Only INVALID returns false, so an untouched or loading field passes here, unlike in
         * formIsValid.
         */
        fun isStateValid(): Boolean {
            return when(this) {
                NOT_REQUESTED -> true
                LOADING -> true
                VALID -> true
                INVALID -> false
            }
        }
    }
}
