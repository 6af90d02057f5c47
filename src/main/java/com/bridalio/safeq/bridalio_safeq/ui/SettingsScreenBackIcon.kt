/*
 * Draws a white outlined back-arrow for the settings screen, with its accessibility description
 * taken from string resources. The fixed white tint ignores the surrounding content color, so the
 * icon needs a dark background to stay visible.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBackIos
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.bridalio.safeq.bridalio_safeq.R

internal val SettingsScreenBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.ArrowBackIos,
        contentDescription = stringResource(id = R.string.a11y_backToJobList),
        modifier = Modifier,
        tint = Color.White
    )
}
