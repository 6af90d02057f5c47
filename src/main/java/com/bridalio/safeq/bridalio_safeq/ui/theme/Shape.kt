/*
 * Material shape set for the theme: 4dp rounded corners on small and medium components, square
 * corners on large ones.
 */
package com.bridalio.safeq.bridalio_safeq.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
