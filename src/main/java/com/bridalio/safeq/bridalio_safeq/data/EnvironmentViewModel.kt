/*
 * View model for choosing the server environment. It restores saved choices into the shared
 * EnvironmentState once, then writes each new choice to that state and to SettingsRepository. The
 * list it offers is filtered by developer mode and recomputed each time the mode is toggled.
 * loading is true while the restore coroutine runs. Each select or save call updates the state
 * flow before it awaits the write, so observers see the change at once.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.configuration.Environments
import com.bridalio.safeq.bridalio_safeq.storage.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EnvironmentViewModel @Inject constructor(
    private val environments: Environments,
    private val environmentState: EnvironmentState,
    private val settingsRepository: SettingsRepository,
) : ViewModel(), IEnvironmentViewModel {

    override val loading = MutableStateFlow(false)
    override val hasError = MutableStateFlow(false)
    override val selectedAlternativeEnvironment = environmentState.selectedAlternativeEnvironment

    /**
     * Developer-only environments are listed only while developer mode is on.
     */
    override var isDeveloperModeEnabled = false
        set(value) {
            field = value
            // visibleEnvironments reads the new field value, so the flow emits the filtered list
            // for that mode.
            availableEnvironments.value = visibleEnvironments()
        }
    /**
     * This is declared after isDeveloperModeEnabled, so the first list is built with the mode off
     * and hides developer-only entries.
     */
    override val availableEnvironments = MutableStateFlow(visibleEnvironments())

    /**
     * init calls loadEnvironment, so every later call on this instance returns early.
     */
    private var environmentLoaded = false

    init {
        loadEnvironment()
    }

    private fun visibleEnvironments() =
        environments.getAllEnvironments().filter { isDeveloperModeEnabled || !it.isDeveloperOnly }

    /**
     * Restores the saved environments once; a saved cloud environment that the configuration no
     * longer lists falls back to the first one.
     */
    override fun loadEnvironment() {
        if (environmentLoaded) {
            return
        }
        // The flag is set before launching, so a call made while the restore is still running also
        // returns at once.
        environmentLoaded = true
        loading.value = true
        viewModelScope.launch {
            val cloudEnvironment =
                environments.getEnvironment(settingsRepository.getEnvironment(CLOUD)?.apiServer)
            environmentState.selectedCloudEnvironment.value = cloudEnvironment
            // If no alternative environment was saved, the state keeps whatever value it already
            // holds.
            settingsRepository.getEnvironment(ALTERNATIVE)?.let {
                environmentState.selectedAlternativeEnvironment.value = it
            }
            // With no saved selection, the restored cloud environment becomes the selected one.
            environmentState.selectedEnvironment.value =
                settingsRepository.getEnvironment(SELECTED) ?: cloudEnvironment
            loading.value = false
        }
    }

    override suspend fun selectEnvironment(environment: Environment) {
        environmentState.selectedEnvironment.value = environment
        settingsRepository.saveEnvironment(SELECTED, environment)
    }

    override suspend fun saveCloudEnvironment(environment: Environment) {
        environmentState.selectedCloudEnvironment.value = environment
        settingsRepository.saveEnvironment(CLOUD, environment)
    }

    override suspend fun saveAlternativeEnvironment(environment: Environment) {
        environmentState.selectedAlternativeEnvironment.value = environment
        settingsRepository.saveEnvironment(ALTERNATIVE, environment)
    }

    override fun createDefaultEnvironment(): Environment = environments.getEnvironment()

    private companion object {
        // These are the DataStore keys under which SettingsRepository stores each environment as
        // JSON.
        const val CLOUD = "cloud_environment"
        const val ALTERNATIVE = "alternative_environment"
        const val SELECTED = "selected_environment"
    }
}
