package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Fills all available space; the Surface takes the theme's surface colour.
 */
@Composable
fun Clouds() {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ){

    }
}

@Preview(showBackground = true)
@Composable
fun ComposableCloudPreview() {
    Clouds()
}
