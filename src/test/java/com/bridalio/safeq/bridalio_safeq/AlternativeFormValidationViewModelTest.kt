/*
 * Drives AlternativeFormValidationViewModel directly under Robolectric, building it from real
 * authentication, storage and server-check objects instead of through the UI. Field checks that
 * run in the background are awaited with settled, which pumps the main looper until the field
 * leaves LOADING. Client ID checks need no wait. The tests cover an http identity provider being
 * refused before any request, which health answers count as reachable, blank input, and allowing
 * invalid certificates turning both addresses at the cloud server from StandInsRule from rejected
 * to valid.
 */
package com.bridalio.safeq.bridalio_safeq

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel.ValidationState
import com.bridalio.safeq.bridalio_safeq.authentication.AppAuthConnectionOpener
import com.bridalio.safeq.bridalio_safeq.authentication.OidcUserAuthenticationService
import com.bridalio.safeq.bridalio_safeq.configuration.EnvironmentConfigurationModule
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentState
import com.bridalio.safeq.bridalio_safeq.di.SharedModule
import com.bridalio.safeq.bridalio_safeq.repository.ServerAvailabilityVerifier
import com.bridalio.safeq.bridalio_safeq.storage.secure.EncryptedDataStorage
import com.bridalio.safeq.bridalio_safeq.storage.secure.SecurityUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class AlternativeFormValidationViewModelTest {
    /**
     * Before each test, StandInsRule resets the shared cloud server's settings and jobs, clears
     * the stored sign-in data and drops the earlier WorkManager instance.
     */
    @get:Rule
    val standIns = StandInsRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val opener = AppAuthConnectionOpener()
    /**
     * The second AuthorizationService routes its connections through opener with true, and
     * ServerAvailabilityVerifier gets both the default OkHttp client and the one without
     * certificate validation.
     */
    private val viewModel = AlternativeFormValidationViewModel(
        OidcUserAuthenticationService(
            EnvironmentState(EnvironmentConfigurationModule().load(app)),
            EncryptedDataStorage(app, SecurityUtil()),
            AuthorizationService(app),
            AuthorizationService(app, AppAuthConfiguration.Builder().setConnectionBuilder { opener(it, true) }.build()),
            opener
        ),
        ServerAvailabilityVerifier(SharedModule.provideOkHttp(), SharedModule.provideOkHttpClientWithoutCertificateValidation())
    )

    /**
     * Polls for up to 10 seconds, idling the main looper every 10 ms so results delivered there
     * are applied. If the deadline passes it returns LOADING and the caller's assertion fails.
     */
    private fun settled(state: MutableStateFlow<ValidationState>): ValidationState {
        val deadline = System.currentTimeMillis() + 10_000
        while (state.value == ValidationState.LOADING && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return state.value
    }

    @Test
    fun anHttpIdentityProviderIsRefusedWithoutARequest() {
        // The request count must be the same after the change, which shows the http address was
        // refused without contacting the server.
        val requests = StandInsRule.cloud.requestCount
        viewModel.onIdentityProviderChanged("http://localhost:${stubs.PrintCloudStandIn.DEFAULT_PORT}/")
        assertEquals(ValidationState.INVALID, settled(viewModel.identityProviderState))
        assertEquals(R.string.text_field_invalid_cert, viewModel.identityProviderErrorRes.value)
        assertEquals(requests, StandInsRule.cloud.requestCount)
    }

    @Test
    fun theHealthCheckCountsOnly200And401AsUp() {
        MockWebServer().use { server ->
            for ((code, expected) in listOf(200 to ValidationState.VALID, 401 to ValidationState.VALID, 500 to ValidationState.INVALID)) {
                // Each response is queued before the address change so the check that change
                // starts receives it. The 500 case only passes if entering the same URL again
                // starts a new check.
                server.enqueue(MockResponse().setResponseCode(code))
                viewModel.onApiServerChanged(server.url("/api/").toString())
                assertEquals("health answer $code", expected, settled(viewModel.apiServerState))
            }
            // The error left after the loop comes from the final 500 answer.
            assertEquals(R.string.text_field_not_reachable, viewModel.apiServerErrorRes.value)
        }
        // An empty address is rejected with the empty-field error, not the unreachable one.
        viewModel.onApiServerChanged("")
        assertEquals(ValidationState.INVALID, settled(viewModel.apiServerState))
        assertEquals(R.string.text_field_empty, viewModel.apiServerErrorRes.value)
    }

    @Test
    fun aBlankClientIdIsInvalid() {
        // Whitespace-only input counts as blank. This check is read at once, without settled.
        viewModel.onClientIdChanged("  ")
        assertEquals(ValidationState.INVALID, viewModel.clientIdState.value)
        assertEquals(R.string.text_field_empty, viewModel.clientIdErrorRes.value)
        viewModel.onClientIdChanged("print-client")
        assertEquals(ValidationState.VALID, viewModel.clientIdState.value)
    }

    @Test
    fun theCertificateSwitchValidatesASelfSignedServerAgain() {
        val issuer = StandInsRule.cloud.issuer
        viewModel.onClientIdChanged("print-client")
        viewModel.onIdentityProviderChanged(issuer)
        viewModel.onApiServerChanged("${issuer}api/")
        // With invalid certificates not allowed, both addresses at the cloud server fail, and the
        // API server reports the certificate error.
        assertEquals(ValidationState.INVALID, settled(viewModel.identityProviderState))
        assertEquals(ValidationState.INVALID, settled(viewModel.apiServerState))
        assertEquals(R.string.text_field_invalid_cert, viewModel.apiServerErrorRes.value)

        // Passing both current addresses makes them be checked again. With the client ID set
        // earlier, the whole form becomes valid.
        viewModel.onAllowInvalidCertificates(true, issuer, "${issuer}api/")
        assertEquals(ValidationState.VALID, settled(viewModel.identityProviderState))
        assertEquals(ValidationState.VALID, settled(viewModel.apiServerState))
        assertTrue(runBlocking { viewModel.formIsValid.first() })
    }
}
