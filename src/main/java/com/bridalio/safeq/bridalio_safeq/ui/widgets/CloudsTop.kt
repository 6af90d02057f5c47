/*
 * Draws three tinted cloud images aligned to the top of the screen that drift once when first
 * shown. The images are emitted straight into the caller's layout, so the calling container
 * decides how they stack. A single remembered flag selects target offsets, and animateDpAsState
 * eases each offset toward its target over 3 seconds. The flag is set to false after the images
 * are emitted, so the targets change on the next recomposition.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.offset

import com.bridalio.safeq.bridalio_safeq.R

@Composable
fun CloudsTop() {

    // remember keeps the flag across recompositions. It is read and written through .value rather
    // than by delegation.
    var stateAnimation = remember {
        mutableStateOf(true)
    }
    val animationSpec = tween<Dp>(durationMillis = 3000, easing = LinearOutSlowInEasing)
    // The second cloud moves on x from 310dp to 280dp, and the third moves from -120dp to -90dp.
    // Each shifts 30dp.
    val xAxisImage2 = animateDpAsState(targetValue = if (stateAnimation.value) 310.dp else 280.dp, animationSpec = animationSpec)
    val xAxisImage3 = animateDpAsState(targetValue = if (stateAnimation.value) (-120).dp else (-90).dp, animationSpec = animationSpec)
    // Only the first cloud moves vertically, going down from -35dp to -5dp.
    val yAxis = animateDpAsState(targetValue = if (stateAnimation.value) (-35).dp else (-5).dp, animationSpec = animationSpec)

    Image(
        modifier = Modifier
            .offset(x = 0.dp, y = yAxis.value)
            .scale(1.3f),
        painter = painterResource(id = R.drawable.ic_amogus),
        contentDescription = "Cloud_1",
        alignment = Alignment.TopCenter,
        colorFilter = ColorFilter.tint(colorResource(id = R.color.cloud_color_3))
    )

    // This cloud is tinted with the second cloud colour, tilted -25 degrees and lifted 190dp above
    // its top-end alignment.
    Image(
        modifier = Modifier
            .offset(x = xAxisImage2.value, y = -190.dp)
            .rotate(-25f)
            .scale(1.1f),
        painter = painterResource(id = R.drawable.ic_amogus),
        contentDescription = "Cloud_2",
        alignment = Alignment.TopEnd,
        colorFilter = ColorFilter.tint(colorResource(id = R.color.cloud_color_2))
    )

    // Lifted 220dp above its top-start alignment, so only part of it shows at the top edge.
    Image(
        modifier = Modifier
            .offset(x = xAxisImage3.value, y = -220.dp)
            .scale(1.1f),
        painter = painterResource(id = R.drawable.ic_cirrus),
        contentDescription = "Cloud_3",
        alignment = Alignment.TopStart,
        colorFilter = ColorFilter.tint(colorResource(id = R.color.cloud_color_1))
    )

    // Flipping the state after the first composition starts the animations
    stateAnimation.value = false
}

@Preview(showBackground = true)
@Composable
fun ComposablePreview() {
    CloudsTop()
}
