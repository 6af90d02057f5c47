/*
 * Handles edits to the identity provider field: the validation view model hears of the text
 * synchronously, then a coroutine saves the environment held in the shared holder.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlternativeIdentityProviderHandler(
    private val validationViewModel: AlternativeFormValidationViewModel,
    private val coroutineScope: CoroutineScope,
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
) : (String) -> Unit {
    override fun invoke(value: String) {
        validationViewModel.onIdentityProviderChanged(value)
        // The save is not awaited; an exception from it goes to the scope, not to the caller of
        // invoke.
        coroutineScope.launch {
            saveCurrentEnvironment(environmentViewModel, alternativeEnvironment)
        }
    }
}
