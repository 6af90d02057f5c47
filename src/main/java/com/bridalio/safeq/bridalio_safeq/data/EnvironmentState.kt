/*
 * Holds three observable environment selections, which are shared because the injector keeps a
 * single instance.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.lifecycle.MutableLiveData
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.configuration.Environments
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EnvironmentState @Inject constructor(environments: Environments) :
    IEnvironmentState {
    override val selectedEnvironment = MutableLiveData<Environment>()
    /**
     * Only the cloud selection starts with a value, taken from environments.getEnvironment(); the
     * other two stay unset until something posts to them.
     */
    override val selectedCloudEnvironment = MutableLiveData(environments.getEnvironment())
    override val selectedAlternativeEnvironment = MutableLiveData<Environment>()
}
