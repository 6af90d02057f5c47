/*
 * Contract for a loadable sign-in state holder with a nullable user and a login flag.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.activity.ComponentActivity
import com.bridalio.safeq.bridalio_safeq.authentication.User

interface IUserStateViewModel : ILoadableViewModel {
    var user: User?
    var isLoggedIn: Boolean

    fun restoreAuthState()
    fun logOut()
    fun signIn()
    /**
     * These callbacks are bound to an activity, so each registration needs a later unregister
     * call.
     */
    fun registerAuthenticationCallbacks(
        activity: ComponentActivity
    )
    fun unregisterAuthenticationCallbacks()
}
