/*
 * Handles edits to the API server field: the text goes to the validation view model at once, then
 * a coroutine saves the environment held in the shared holder.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlternativeApiServerHandler(
    private val validationViewModel: AlternativeFormValidationViewModel,
    private val coroutineScope: CoroutineScope,
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
) : (String) -> Unit {
    override fun invoke(value: String) {
        validationViewModel.onApiServerChanged(value)
        // Launched and not awaited, so the save finishes some time after invoke has returned.
        coroutineScope.launch {
            saveCurrentEnvironment(environmentViewModel, alternativeEnvironment)
        }
    }
}
