/*
 * Shows the settings heading in white semi-bold text from string resources, leaving size, font and
 * layout options at their defaults.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.bridalio.safeq.bridalio_safeq.R

/**
 * Soft wrap with unlimited lines means a long translation wraps onto more lines rather than being
 * clipped. Like the back icon's tint, the fixed white color ignores the theme's content color.
 */
internal val SettingsScreenTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.settings),
        color = Color.White,
        fontStyle = null,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier,
        fontSize = TextUnit.Unspecified,
        fontFamily = null,
        letterSpacing = TextUnit.Unspecified,
        textDecoration = null,
        textAlign = null,
        lineHeight = TextUnit.Unspecified,
        overflow = TextOverflow.Clip,
        softWrap = true,
        maxLines = Int.MAX_VALUE,
        onTextLayout = {}
    )
}
