/*
 * Builds the top app bar of the alternative sign-in screen, with its title and back icon taken
 * from AlternativeSigninScreenComposableSingletons. Tapping back starts a save of the holder's
 * environment in the given scope, then calls cloudLoginCallback.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AlternativeSignInScreenLayoutTopBar(
    private val coroutineScope: CoroutineScope,
    private val cloudLoginCallback: () -> Unit,
    private val environmentViewModel: IEnvironmentViewModel,
    private val alternativeEnvironment: AlternativeEnvironmentDataHolder,
) {
    /**
     * Reads nothing from composition state itself; the callback and the save both capture
     * constructor values.
     */
    @Composable
    fun Content() {
        // Transparent bar with no elevation: the bold title, and a back arrow that carries the
        // switch to cloud login.
        TopAppBar(
            title = AlternativeSigninScreenComposableSingletons.title,
            navigationIcon = {
                IconButton(
                    onClick = {
                        // Persist the entered environment before switching to cloud login
                        coroutineScope.launch {
                            // launch returns at once, so cloudLoginCallback runs while the save
                            // may still be pending; cancelling coroutineScope also cancels the
                            // save.
                            saveCurrentEnvironment(environmentViewModel, alternativeEnvironment)
                        }
                        cloudLoginCallback()
                    },
                    content = AlternativeSigninScreenComposableSingletons.backIcon,
                )
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
