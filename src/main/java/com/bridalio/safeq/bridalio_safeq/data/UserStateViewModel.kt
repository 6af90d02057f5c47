/*
 * Holds login state for the UI, backed by encrypted storage and an authentication service.
 * restoreAuthState reads a stored auth state once, hands it to the service, and sets user and
 * isLoggedIn from the result. signIn and logOut run the service's flows through activity
 * callbacks, which registerAuthenticationCallbacks must create first. loading brackets each
 * operation, and hasError is raised when sign-in or logout fails with a non-cancellation
 * exception.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridalio.safeq.bridalio_safeq.authentication.ActivityCallback
import com.bridalio.safeq.bridalio_safeq.authentication.User
import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService
import com.bridalio.safeq.bridalio_safeq.storage.secure.IEncryptedDataStorage
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState

class UserStateViewModel @Inject constructor(
    private val encryptedDataStorage: IEncryptedDataStorage, private val userAuthenticationService: UserAuthenticationService
) : ViewModel(), IUserStateViewModel {

    /**
     * Created per activity by registerAuthenticationCallbacks and passed to the service's sign-in
     * flow.
     */
    private var authenticationCallback: ActivityCallback? = null
    /**
     * Created alongside authenticationCallback and passed to the service's sign-out flow.
     */
    private var logoutCallback: ActivityCallback? = null

    override var user: User? = null
    /**
     * Set only when a restore finishes, so later restoreAuthState calls return at once.
     */
    private var authStateRestored = false

    /**
     * Compose state, so composables reading it recompose when the login state changes.
     */
    override var isLoggedIn by mutableStateOf(false)
    override val hasError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val loading = MutableStateFlow(false)

    /**
     * Restores authentication state from the encrypted storage.
     */
    override fun restoreAuthState() {
        if (authStateRestored) {
            return
        }

        viewModelScope.launch {
            loading.value = true
            // Only the first stored value is used; a null or empty string gives a null user,
            // otherwise the deserialized state is loaded into the service first.
            user = encryptedDataStorage.getSecuredData("AUTH_STATE").transform { storedAuthState ->
                if (storedAuthState.isNullOrEmpty()) {
                    emit(null)
                } else {
                    // updateState runs before getUser, so the user is read only after the service
                    // holds the restored state.
                    AuthState.jsonDeserialize(storedAuthState).let { authState ->
                        userAuthenticationService.updateState(authState)
                        emit(userAuthenticationService.getUser())
                    }
                }
            }.firstOrNull()

            isLoggedIn = user != null

            loading.value = false
            authStateRestored = true
        }
    }

    /**
     * Signs in the user by initiating a sign-in request and updating the user state.
     */
    override fun signIn() {
        // Set before launching, so observers see loading without waiting for the coroutine to
        // start.
        loading.value = true
        viewModelScope.launch {
            try {
                // Authorize and fetch user data asynchronously
                user = userAuthenticationService.signInUser(authenticationCallback!!)
                // Update the state of the logged-in user
                isLoggedIn = user != null
                // Complete the loading state
                loading.value = false
            } catch (cancellationException: CancellationException) {
                // loading is cleared before rethrowing, so cancellation still propagates instead
                // of being reported through hasError.
                loading.value = false
                throw cancellationException
            } catch (exception: Exception) {
                // The message goes to standard output; the UI learns of the failure only through
                // hasError.
                print(exception.message)
                hasError.value = true
                loading.value = false
            }
        }
    }

    /**
     * Unregisters any earlier callbacks before replacing them, so each activity gets its own pair;
     * this must run before signIn or logOut.
     */
    override fun registerAuthenticationCallbacks(activity: ComponentActivity) {
        authenticationCallback?.unregister()
        authenticationCallback = ActivityCallback(activity = activity)

        logoutCallback?.unregister()
        logoutCallback = ActivityCallback(activity = activity)
    }

    /**
     * After this, signIn or logOut hits the null callback, and the exception is caught and sets
     * hasError.
     */
    override fun unregisterAuthenticationCallbacks() {
        authenticationCallback?.unregister()
        authenticationCallback = null
        logoutCallback?.unregister()
        logoutCallback = null
    }

    override fun logOut() {
        loading.value = true
        viewModelScope.launch {
            try {
                // Sign out the user
                userAuthenticationService.signOutUser(logoutCallback!!)

                // Reset state variables
                loading.value = false
                isLoggedIn = false
            } catch (cancellationException: CancellationException) {
                loading.value = false
                throw cancellationException
            } catch (exception: Exception) {
                print(exception.message)
                hasError.value = true
                loading.value = false
            }
        }
    }
}
