/*
 * Covers Settings after sign-in: the version line, the acknowledgements list, and signing out,
 * both when the end of session succeeds and when the cloud refuses it. Two tests end by launching
 * MainActivity again, and the screen it opens on shows whether the session outlived the first
 * activity.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * Shared path into Settings: the Waiting tab shows that the job list has loaded, and the
     * user's name shows that Settings is open.
     */
    private fun openSettings(scenario: ActivityScenario<MainActivity>) {
        rule.signInAtTheStandIn(scenario)
        rule.waitForText("Waiting")
        rule.onNodeWithTag("Open Settings").performClick()
        rule.waitForText("Jane Doe")
    }

    @Test
    fun signOutEndsTheSessionAndTheNextStartIsAtSignIn() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            rule.onNodeWithText("Version 6 (0.6)").assertExists()
            rule.onNodeWithTag("Back to Job List").performClick()
            rule.waitForText("Waiting")
            rule.onNodeWithTag("Open Settings").performClick()
            rule.onNodeWithText("Sign Out").performClick()
            // Sign-out goes through a browser step, which completeInBrowser finishes so the app
            // gets its callback.
            rule.completeInBrowser(scenario)
            rule.waitForText("Welcome")
        }
        // A fresh launch that starts at Welcome shows the sign-out was kept.
        ActivityScenario.launch(MainActivity::class.java).use { rule.waitForText("Welcome") }
    }

    @Test
    fun acknowledgementsListTheLibrariesWithVersionsAndLicences() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            rule.onNodeWithText("Acknowledgements").performClick()
            rule.waitForText("AppAuth for Android")
            // The library name, its version and its licence each appear as separate texts.
            rule.waitForText("0.11.1")
            rule.waitForText("Apache License 2.0")
            rule.onNodeWithTag("Back to Settings").performClick()
            rule.waitForText("Jane Doe")
        }
    }

    @Test
    fun aRefusedEndOfSessionKeepsTheUserSignedIn() {
        // Set before launch so the cloud turns down the end-of-session request that follows.
        StandInsRule.cloud.refuseSignOut = true
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSettings(scenario)
            rule.onNodeWithText("Sign Out").performClick()
            rule.completeInBrowser(scenario)
            rule.waitForIdle()
            // still signed in: Settings stays, or the job list comes back once loading ends
            rule.waitFor { listOf("Jane Doe", "Waiting").any { it in rule.screenTexts() } }
            rule.onNodeWithText("Welcome").assertDoesNotExist()
        }
        // A fresh launch that opens on the job list shows the session was kept.
        ActivityScenario.launch(MainActivity::class.java).use { rule.waitForText("Waiting") }
    }
}
