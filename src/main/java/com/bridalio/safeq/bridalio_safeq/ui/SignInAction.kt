/*
 * No-argument sign-in action that, in one launched coroutine, selects the environment built from
 * the view model and shared holder, then signs the user in.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.IUserStateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SignInAction(
    private val coroutineScope: CoroutineScope,
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
    private val userState: IUserStateViewModel
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            environmentViewModel.selectEnvironment(
                createCurrentEnvironment(environmentViewModel, alternativeEnvironment)
            )
            // Called after selectEnvironment in the same coroutine, so sign-in comes after the
            // environment is selected.
            userState.signIn()
        }
    }
}
