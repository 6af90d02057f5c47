/*
 * Wraps Material's circular progress indicator, drawing a determinate arc when progress is given
 * and an indeterminate spinner when it is null, and tags both with ProgressIndicator for UI tests.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

@Composable
fun SuperiorProgressIndicator(
    progress: Float? = null,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    // Progress is passed through without clamping, and Material reads it as a fraction, so 0.25
    // draws a quarter circle.
    if (progress != null) {
        CircularProgressIndicator(
            modifier = modifier.testTag("ProgressIndicator"),
            progress = progress,
            color = color,
            strokeWidth = strokeWidth
        )
    } else {
        CircularProgressIndicator(
            modifier = modifier.testTag("ProgressIndicator"),
            color = color,
            strokeWidth = strokeWidth
        )
    }
}
