/*
 * Shows the app's third-party libraries with LibrariesContainer, under a top bar whose back button
 * calls a callback from the caller. AboutLibrariesScreen is the public entry and hands the
 * callback to a private component, which builds the Scaffold and bar. AboutLibraries draws the
 * list in the body. No state is kept here.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mikepenz.aboutlibraries.ui.compose.LibrariesContainer
import com.bridalio.safeq.bridalio_safeq.ui.theme.background
import com.bridalio.safeq.bridalio_safeq.ui.theme.nearlyPrimary

/**
 * Keeps navigation with the caller, which decides what going back means.
 */
@Composable
fun AboutLibrariesScreen(
    onBackButtonClicked: () -> Unit
) {
    AboutLibrariesComponent(onBackButtonClicked)
}

@Composable
private fun AboutLibrariesComponent(
    onBackButtonClicked: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "") },
                backgroundColor = Color.nearlyPrimary,
                elevation = 0.dp,
                navigationIcon = {
                    IconButton(
                        modifier = Modifier.testTag("Back to Settings"),
                        onClick = {
                            onBackButtonClicked()
                        }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back to Settings"
                        )
                    }
                },
            )
        }
    ) {
        AboutLibraries()
    }
}

@Composable
fun AboutLibraries() {
    // The list fills the body on the theme background colour.
    LibrariesContainer(
        modifier = Modifier
            .background(color = Color.background)
            .fillMaxSize()
    )
}

/**
 * The no-op callback means pressing back in the preview does nothing.
 */
@Preview
@Composable
fun AboutLibrariesPreview() {
    AboutLibrariesScreen(
        onBackButtonClicked = {},
    )
}
