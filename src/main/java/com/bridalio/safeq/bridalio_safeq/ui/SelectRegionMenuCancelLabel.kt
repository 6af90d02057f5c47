/*
 * Renders the 18sp cancel label for the region selection menu and tags it so UI tests can find it
 * by that tag string.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R

/**
 * The RowScope receiver means this lambda can only be invoked from Row-scoped content, such as a
 * Button or TextButton content slot. The 4dp vertical padding adds to the label's height. Tests
 * that query the tag string must match it exactly, so renaming the tag breaks those lookups.
 */
internal val SelectRegionMenuCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.cancel),
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .testTag("Cancel environment selection"),
        color = Color.Unspecified,
        fontSize = 18.sp,
        fontStyle = null,
        fontWeight = null,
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
