/*
 * Tests the cloud sign-in screen through MainActivity. It covers the region sheet, the three-tap
 * developer option that lists the cloud server from StandInsRule, a full sign-in that survives a
 * new activity and stores only encrypted state, and recovery from a refused sign-in. Sign-in goes
 * through signInAtTheStandIn and completeInBrowser, which answer AppAuth's browser step.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridalio.safeq.bridalio_safeq.data.UserStateViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.PrintCloudStandIn

@RunWith(AndroidJUnit4::class)
class CloudSignInTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * Because this is a getter, every use reads the one lazily started server that StandInsRule
     * resets before each test.
     */
    private val cloud: PrintCloudStandIn get() = StandInsRule.cloud

    @Test
    fun signInOpensTheRegionSheetAndCancelClosesIt() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Welcome")
            rule.onNodeWithText("Select your region").assertIsNotDisplayed()
            rule.openRegionSheet()
            rule.onNodeWithText("Select your region").assertIsDisplayed()
            rule.onNodeWithText("Europe").assertIsDisplayed()
            rule.onNodeWithText("Cancel").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("Select your region").assertIsNotDisplayed()
        }
    }

    @Test
    fun threeTapsOnTheLogoToggleDeveloperEnvironments() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Welcome")
            // The option is absent before the taps. The second set of three taps hides it again.
            rule.onNodeWithText("Local stand-in").assertDoesNotExist()
            rule.tapLogoThreeTimes()
            rule.openRegionSheet()
            rule.onNodeWithText("Local stand-in").assertIsDisplayed()
            rule.onNodeWithText("Cancel").performClick()
            rule.tapLogoThreeTimes()
            rule.onNodeWithText("Local stand-in").assertDoesNotExist()
        }
    }

    @Test
    fun signInShowsTheJobListAndANewActivityRestoresTheSession() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("Waiting")
            // The settings screen, reached through the Open Settings test tag, shows the signed-in
            // user's name.
            rule.onNodeWithTag("Open Settings").performClick()
            rule.waitForText("Jane Doe")
        }
        // A second activity must go straight to the job list from the stored session, without
        // showing Welcome.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitForText("Waiting")
            rule.onNodeWithText("Welcome").assertDoesNotExist()
            // ISO_8859_1 maps every byte to one character, so the binary DataStore file can be
            // searched as text. The key name must appear, but not a plain refresh token or the
            // username.
            val stored = storedFile("secure.preferences_pb").readText(Charsets.ISO_8859_1)
            assertTrue(stored.contains("AUTH_STATE"))
            assertFalse(stored.contains("refresh_token") || stored.contains(cloud.user.username))
        }
    }

    @Test
    fun aRefusedSignInLeavesTheSignInScreenUsable() {
        // The server refuses sign-in before launch. The flow ends back on Welcome, with hasError
        // set on the activity's UserStateViewModel.
        cloud.refuseSignIn = true
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("Welcome")
            rule.onNodeWithText("Sign In").assertIsDisplayed()
            scenario.onActivity { assertTrue(ViewModelProvider(it)[UserStateViewModel::class.java].hasError.value) }
            // Once the refusal is lifted, a retry in the same activity must reach the job list,
            // which shows the failure left the screen usable.
            cloud.refuseSignIn = false
            rule.openRegionSheet()
            rule.onNodeWithText("Local stand-in").performClick()
            rule.completeInBrowser(scenario)
            rule.waitForText("Waiting")
        }
    }
}
