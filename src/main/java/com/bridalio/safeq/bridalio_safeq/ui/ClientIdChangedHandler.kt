/*
 * Callback for client ID edits: validates the new ID right away, then in a launched coroutine
 * builds the current environment from the view model and shared holder and selects it.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClientIdChangedHandler(
    private val validationViewModel: AlternativeFormValidationViewModel,
    private val coroutineScope: CoroutineScope,
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder
) : (String) -> Unit {
    override fun invoke(clientId: String) {
        validationViewModel.onClientIdChanged(clientId)
        // Each edit launches its own coroutine, so selection may finish after invoke returns.
        coroutineScope.launch {
            environmentViewModel.selectEnvironment(
                createCurrentEnvironment(environmentViewModel, alternativeEnvironment)
            )
        }
    }
}
