/*
 * Renders a settings screen: a top bar whose back button fires a callback, a fixed list with an
 * acknowledgements row and a row for the user's display name with a sign-out action, and a build
 * version footer. The public SettingsScreen passes its arguments unchanged to the private
 * SettingsScreenComponent, which the preview also calls with placeholder values. SettingsElement
 * draws each row by wrapping a JobElement in a clickable Box. No state is held here; every action
 * leaves through the lambdas passed in by the caller.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bridalio.safeq.bridalio_safeq.BuildConfig
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.joblist.JobElement
import com.bridalio.safeq.bridalio_safeq.ui.theme.background
import com.bridalio.safeq.bridalio_safeq.ui.theme.nearlyPrimary

@Composable
fun SettingsScreen(
    userDisplayName: String,
    onLogoutClicked: () -> Unit,
    onBackButtonClicked: () -> Unit,
    onAcknowledgementsClicked: () -> Unit
) {
    // Kept as a thin wrapper so the preview can render the same layout without going through the
    // public entry point.
    SettingsScreenComponent(userDisplayName, onLogoutClicked, onBackButtonClicked, onAcknowledgementsClicked)
}

@Composable
private fun SettingsScreenComponent(
    userDisplayName: String,
    onLogoutClicked: () -> Unit,
    onBackButtonClicked: () -> Unit,
    onAcknowledgementsClicked: () -> Unit
) {
    // The Scaffold's content lambda receives paddings that must be applied to the Column, or the
    // content would sit underneath the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(
                        onClick = onBackButtonClicked,
                        modifier = Modifier.testTag("Back to Job List")
                    ) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Return to Printers list"
                        )
                    }
                },
                backgroundColor = Color.nearlyPrimary,
                elevation = 0.dp
            )
        }
    ) { scaffoldPaddings ->
        Column(
            modifier = Modifier
                .padding(scaffoldPaddings)
                .fillMaxSize()
                .background(Color.background)
        ) {
            // The weight gives the list whatever height the version row leaves, which keeps the
            // footer at the bottom of the screen; scrolling is off because the list only ever
            // holds two fixed items.
            LazyColumn(
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                userScrollEnabled = false,
                content = {
                    item {
                        SettingsElement(
                            text = stringResource(id = R.string.acknowledgements),
                            onElementClicked = onAcknowledgementsClicked,
                            modifier = Modifier.testTag("Acknowledgments")
                        )
                    }
                    item {
                        // The row itself has an empty click handler, so only the "Sign Out" label
                        // inside it triggers onLogoutClicked.
                        SettingsElement(
                            text = userDisplayName,
                            onElementClicked = { },
                            onLogoutClicked = onLogoutClicked,
                            logoutCard = true
                        )
                    }
                }
            )
            // The version footer sits outside the LazyColumn, so it stays visible regardless of
            // the list's content.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // With a version code of 12 and a version name of "1.4.0", for example, this shows
                // "Version 12 (1.4.0)".
                Text(
                    text = "Version " +
                            "${BuildConfig.VERSION_CODE} " +
                            "(${BuildConfig.VERSION_NAME})",
                    color = Color.LightGray
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SettingsScreenPreview() {
    SettingsScreenComponent("John Doe", {}, {}, {})
}

@Composable
fun SettingsElement(
    text: String,
    onElementClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onLogoutClicked: () -> Unit = {},
    logoutCard: Boolean = false
) {
    // The CenterEnd alignment lines up the optional sign-out label at the right end of the
    // JobElement row, drawn on top of it.
    Box(
        modifier = modifier
            .clickable {
                onElementClicked()
            },
        contentAlignment = Alignment.CenterEnd
    ) {
        JobElement(text)
        // When logoutCard is true, a second clickable sits inside the first; taps on the label are
        // handled by this inner one and call onLogoutClicked rather than onElementClicked.
        if (logoutCard) {
            Box(
                modifier = Modifier
                    .testTag("Sign Out")
                    .clickable { onLogoutClicked() },
                contentAlignment = Alignment.TopStart
            ) {
                // The end padding keeps the label 40dp in from the row's right edge.
                Text(text = "Sign Out", modifier = Modifier.padding(end = 40.dp), color = Color.Red, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
