/*
 * Tests EnvironmentViewModel against the real environment list and SettingsRepository. It checks
 * which environments are offered with and without developer mode. It also checks how a saved cloud
 * environment is restored into the shared EnvironmentState, or replaced by the first entry when it
 * no longer matches. loadedViewModel waits for the initial load before any check.
 */
package com.bridalio.safeq.bridalio_safeq

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridalio.safeq.bridalio_safeq.configuration.EnvironmentConfigurationModule
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentState
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.storage.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class EnvironmentViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val environments = EnvironmentConfigurationModule().load(app)
    private val settings = SettingsRepository(app)
    private val state = EnvironmentState(environments)

    /**
     * Polls loading for up to 10 seconds, idling the main looper so the load's results are
     * applied. Each call builds a new view model that writes into the same state.
     */
    private fun loadedViewModel() = EnvironmentViewModel(environments, state, settings).also {
        val deadline = System.currentTimeMillis() + 10_000
        while (it.loading.value && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun developerOnlyEnvironmentsAreListedOnlyInDeveloperMode() {
        val viewModel = loadedViewModel()
        assertEquals(listOf("Europe", "North America"), viewModel.availableEnvironments.value.map { it.name })
        // Setting the flag alone updates availableEnvironments, and the developer-only entry is
        // added last.
        viewModel.isDeveloperModeEnabled = true
        assertEquals(listOf("Europe", "North America", "Local stand-in"), viewModel.availableEnvironments.value.map { it.name })
        viewModel.isDeveloperModeEnabled = false
        assertEquals(2, viewModel.availableEnvironments.value.size)
    }

    @Test
    fun aSavedCloudEnvironmentIsRestoredAndAnUnknownOneFallsBackToTheFirst() {
        val northAmerica = environments.getAllEnvironments()[1]
        // A save that the main thread starts does not hold the next one while that thread is blocked.
        CoroutineScope(Dispatchers.Main).launch { settings.saveEnvironment("cloud_environment", northAmerica) }
        ShadowLooper.idleMainLooper()
        // This save must finish within 10 seconds even though the save started on Main ran first
        // and the test thread is blocked here.
        runBlocking { withTimeout(10_000) { settings.saveEnvironment("cloud_environment", northAmerica) } }
        loadedViewModel()
        assertEquals(northAmerica, state.selectedCloudEnvironment.value)

        // This copy differs from North America only in apiServer, so it matches no configured
        // environment and the load falls back to Europe, the first entry.
        val retired = northAmerica.copy(apiServer = Uri.parse("https://retired.print-cloud.example/api/"))
        runBlocking { settings.saveEnvironment("cloud_environment", retired) }
        loadedViewModel()
        assertEquals("Europe", state.selectedCloudEnvironment.value!!.name)
    }
}
