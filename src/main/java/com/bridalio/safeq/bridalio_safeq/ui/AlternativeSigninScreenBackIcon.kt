/*
 * Draws an outlined back-arrow icon for the alternative sign-in screen with the default tint and
 * size; its accessibility description is a literal string, not a string resource.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBackIos
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val AlternativeSigninScreenBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.ArrowBackIos,
        contentDescription = "Back to Cloud Login",
        modifier = Modifier
    )
}
