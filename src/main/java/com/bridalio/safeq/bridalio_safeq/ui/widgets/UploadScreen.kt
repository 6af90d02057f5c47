package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun FileDropArea() {

    // remember keeps the count across recompositions, and each click writes the state, which
    // schedules a recomposition.
    val counter = remember {
        mutableStateOf(0)
    }

    Button(onClick = {counter.value++}) {
        Text(text = "Click me for state change")
    }

}
