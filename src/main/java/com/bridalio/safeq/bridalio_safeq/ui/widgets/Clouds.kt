/*
 * Draws an animated backdrop of three tinted cloud images inside one Surface. A remembered boolean
 * picks each image's target offset, and animateDpAsState turns each target into an animated Dp
 * that the image reads through offset. The flag is set to false at the end of the first
 * composition. The next composition therefore sees new targets, and each cloud glides 30dp toward
 * them over the shared tween.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bridalio.safeq.bridalio_safeq.R

/**
 * Fills all available space; the Surface takes the theme's surface colour.
 *
 * Draws three tinted cloud images, each aligned bottom-end and scaled 1.3x, that drift 30dp over
 * three seconds after they first appear.
 */
@Composable
fun Clouds() {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ){
        // The flag starts true so the first frame uses the starting offsets. Because remember
        // keeps it across recompositions, it stays false once set.
        var changeState by remember { mutableStateOf(true) }
        // Duration is 3000ms with no delay and decelerating easing. All three offsets share this
        // spec, so they move in step.
        val offsetType = tween<Dp>(3000, 0, LinearOutSlowInEasing)
        // The cirrus moves left on x, from 170dp to 140dp.
        val cirrusOffset by animateDpAsState(if(changeState) 170.dp else 140.dp, animationSpec = offsetType)
        // The stratus moves right on x, from -100dp to -70dp, also a 30dp shift.
        val stratusOffset by animateDpAsState(if(changeState) (-100).dp else (-70).dp, animationSpec = offsetType)
        // The third cloud moves on y instead: it rises from 55dp to 25dp while its x stays fixed
        // at 140dp.
        val amogusOffset by animateDpAsState(if(changeState) 55.dp else 25.dp, animationSpec = offsetType)
        // Surface stacks its children, so images drawn later paint over earlier ones.
        Image(
            painter = painterResource(id = R.drawable.ic_cirrus),
            contentDescription = "Cirrus",
            colorFilter = ColorFilter.tint(colorResource(R.color.cloud_color_1)),
            alignment = Alignment.BottomEnd,
            modifier = Modifier
                .offset(cirrusOffset, 25.dp)
                .scale(1.3f)
        )
        Image(
            painter = painterResource(id = R.drawable.ic_stratus),
            contentDescription = "Stratus",
            colorFilter = ColorFilter.tint(colorResource(R.color.cloud_color_2)),
            alignment = Alignment.BottomEnd,
            modifier = Modifier
                .offset(stratusOffset, (-10).dp)
                .scale(1.3f)
        )
        Image(
            painter = painterResource(id = R.drawable.ic_amogus),
            contentDescription = "Amogus",
            colorFilter = ColorFilter.tint(colorResource(R.color.cloud_color_3)),
            alignment = Alignment.BottomEnd,
            modifier = Modifier
                .offset(140.dp, amogusOffset)
                .scale(1.3f)
        )
        // Flipping the state after the first composition starts the drift animation
        changeState = false
    }
}

@Preview(showBackground = true)
@Composable
fun ComposableCloudPreview() {
    Clouds()
}
