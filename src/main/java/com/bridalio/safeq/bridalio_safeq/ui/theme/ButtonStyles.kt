/*
 * Supplies the app's primary button colour scheme, where content is white on the primary resource
 * colour, as an extension that callers pass wherever Material asks for ButtonColors.
 */
package com.bridalio.safeq.bridalio_safeq.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.bridalio.safeq.bridalio_safeq.R

/**
 * Disabled states reuse both colours at half alpha, so a disabled button keeps its hue but fades.
 * This must run in composition because colorResource reads resources there.
 */
@Composable
fun ButtonDefaults.primaryButton(): ButtonColors =
    buttonColors(
        backgroundColor = Color.primary,
        contentColor = colorResource(R.color.white),
        disabledBackgroundColor = Color.primary.copy(alpha = 0.5f),
        disabledContentColor = colorResource(R.color.white).copy(alpha = 0.5f)
    )
