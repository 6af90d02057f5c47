/*
 * Binds saveCurrentEnvironment to one view model and holder, so callers only need to call save
 * from a coroutine.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel

class AlternativeEnvironmentSaver(
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
) {
    suspend fun save() {
        saveCurrentEnvironment(environmentViewModel, alternativeEnvironment)
    }
}
