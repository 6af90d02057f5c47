package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.runtime.Composable
import com.bridalio.safeq.bridalio_safeq.ui.widgets.CloudsTop

/**
 * Content of the alternative sign-in screen.
 */
public class AlternativeSignInScreenContent(
    private val cloudLoginCallback: () -> Unit,
) {
    /**
     * Renders the main content for the alternative sign-in screen.
     *
     * This function sets up the top cloud layout and the main content layout of the screen.
     */
    @Composable
    public fun Content() {
        // Emits two sibling composables into the caller's layout, so how they are arranged depends
        // on that parent.
        CloudsTop()
        AlternativeSignInScreenLayout(cloudLoginCallback)
    }
}
