/*
 * Declares fixed palette colours for the theme and adds Color.Companion getters that look up named
 * colour resources, so composables can write Color.primary.
 */
package com.bridalio.safeq.bridalio_safeq.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

import com.bridalio.safeq.bridalio_safeq.R

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val Color.Companion.primary
    @Composable get() = colorResource(id = R.color.primary)

val Color.Companion.accent
    @Composable get() = colorResource(id = R.color.accent)

val Color.Companion.nearlyPrimary
    @Composable get() = colorResource(id = R.color.nearly_primary)

val Color.Companion.jobItemBorder
    @Composable get() = colorResource(id = R.color.job_item_border)

val Color.Companion.background
    @Composable get() = colorResource(id = R.color.background)

/**
 * Unlike the other getters, error reads no resource and returns the built-in red.
 */
val Color.Companion.error
    @Composable get() = Color.Red
