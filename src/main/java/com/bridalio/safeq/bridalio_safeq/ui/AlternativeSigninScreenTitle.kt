/*
 * Shows the alternative login heading as bold, normal-style text read from string resources, and
 * leaves every other text setting at its Compose default.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.bridalio.safeq.bridalio_safeq.R

/**
 * Stored as a composable lambda value so callers can pass it straight into a slot parameter such
 * as a top bar title. The string is looked up on each composition from the current Context's
 * resources.
 */
internal val AlternativeSigninScreenTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.alternative_login),
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        modifier = Modifier,
        color = Color.Unspecified,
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
