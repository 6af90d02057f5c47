/*
 * Contract for the three mutable environment selections, which callers both observe and write as
 * LiveData.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.lifecycle.MutableLiveData
import com.bridalio.safeq.bridalio_safeq.configuration.Environment

interface IEnvironmentState {
    val selectedEnvironment: MutableLiveData<Environment>
    val selectedCloudEnvironment: MutableLiveData<Environment>
    val selectedAlternativeEnvironment: MutableLiveData<Environment>
}
