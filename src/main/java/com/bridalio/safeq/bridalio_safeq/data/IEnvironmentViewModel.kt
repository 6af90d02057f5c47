/*
 * Contract for a loadable view model that lists the available environments, tracks developer mode,
 * and selects or saves environments.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.lifecycle.MutableLiveData
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import kotlinx.coroutines.flow.MutableStateFlow

interface IEnvironmentViewModel : ILoadableViewModel {
    /**
     * Only the alternative selection is exposed here, not all three selections that the state
     * holder keeps.
     */
    val selectedAlternativeEnvironment: MutableLiveData<Environment>
    val availableEnvironments: MutableStateFlow<List<Environment>>
    var isDeveloperModeEnabled: Boolean
    fun loadEnvironment()
    /**
     * The selection and save calls suspend, so they must be called from a coroutine.
     */
    suspend fun selectEnvironment(environment: Environment)
    suspend fun saveCloudEnvironment(
        environment: Environment
    )
    suspend fun saveAlternativeEnvironment(
        environment: Environment
    )
    fun createDefaultEnvironment(): Environment
}
