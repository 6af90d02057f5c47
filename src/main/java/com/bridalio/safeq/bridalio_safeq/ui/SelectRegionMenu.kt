/*
 * Shows a picker of Environment entries: a centred heading, then a lazily composed list with one
 * full-width button per environment, followed by a Cancel button. Tapping an entry passes that
 * Environment to setRegion, and Cancel calls onCancel. The composable keeps no state of its own,
 * so the caller decides what a choice or a cancel does, such as closing the menu. A preview
 * renders it with two sample environments.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.ui.theme.background
import com.bridalio.safeq.bridalio_safeq.ui.theme.primary
import com.bridalio.safeq.bridalio_safeq.ui.theme.primaryButton

/**
 * Buttons appear in the order of the environments list. An empty list still shows the heading and
 * the Cancel button, and duplicate entries each get their own button.
 */
@Composable
fun SelectRegionMenu(environments: List<Environment>, setRegion: (Environment) -> Unit, onCancel: () -> Unit) {
    Column(
        modifier = Modifier.padding(25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The parent Column aligns children to the start, so this modifier's align call is what
        // centres the heading. The test tag lets UI tests find the heading.
        Text(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .align(Alignment.CenterHorizontally)
                .testTag("Selection message"),
            style = MaterialTheme.typography.h5,
            text = stringResource(id = R.string.select_environment)
        )

        // Only the visible rows are composed. The test tag lets tests find the option list and
        // scroll through it.
        LazyColumn (modifier = Modifier.testTag("Environments options")){
            // No key is given, so items are tracked by position. Reordering the list changes which
            // composed row belongs to which environment.
            items(environments) { environment ->
                Row(
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 5.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The click handler captures this row's own Environment and hands it straight
                    // to setRegion. Nothing is marked as selected, so the menu never highlights an
                    // earlier choice.
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(15.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.background,
                            contentColor = Color.primary,
                            disabledBackgroundColor = Color.primary.copy(alpha = 0.5f),
                            disabledContentColor = colorResource(id = R.color.white).copy(
                                alpha = 0.5f
                            ),
                        ),
                        onClick = {
                            setRegion(environment)
                        }
                    ) {
                        // The label is only environment.name, so two environments with the same
                        // name cannot be told apart.
                        Text(
                            modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
                            fontSize = 18.sp,
                            text = environment.name
                        )
                    }
                }
            }
            // Cancel is the last lazy item rather than sitting outside the list. With many
            // environments it scrolls with them and appears only after the final option.
            item {
                Button(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.primaryButton(),
                    onClick = {
                        onCancel()
                    }) {
                    Text(text = stringResource(id = R.string.cancel))
                }
            }
        }
    }
}

/**
 * Both callbacks are empty lambdas, so taps in the preview do nothing.
 */
@Preview
@Composable
fun DefaultPreview() {
    SelectRegionMenu(
        environments = listOf(
            Environment(
                name = "Demo", isDeveloperOnly = false,
                apiServer = Uri.parse("https://internet.com"),
                issuer = Uri.parse("https://internet.com"),
                clientID = "client",
                redirectUri = Uri.parse("https://internet.com"),
                postLogoutRedirectUri = Uri.parse("https://internet.com"),
                scope = "jobs:create"
            ),
            Environment(
                name = "Prod", isDeveloperOnly = false,
                apiServer = Uri.parse("https://internet.com"),
                issuer = Uri.parse("https://internet.com"),
                clientID = "client",
                redirectUri = Uri.parse("https://internet.com"),
                postLogoutRedirectUri = Uri.parse("https://internet.com"),
                scope = "jobs:create"
            ),
        ),
        setRegion = {},
        onCancel = {}
    )
}
