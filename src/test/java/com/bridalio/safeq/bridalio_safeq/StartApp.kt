package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command's harness (not a test): with the stand-ins of stubs/ running, Robolectric
 * creates MainApplication and MainActivity from the manifest; the harness prints the texts the
 * screen shows, then signs in at the local stand-in as a user would and prints each screen.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitForText("Welcome")
        printScreen("MainActivity")
        rule.signInAtTheStandIn(rule.activityRule.scenario)
        rule.waitForText("Waiting")
        printScreen("Signed in at ${StandInsRule.cloud.issuer} (developer mode, \"Local stand-in\")")
        rule.onNodeWithTag("Open Settings").performClick()
        rule.waitForText("Acknowledgements")
        printScreen("Settings")
    }

    private fun printScreen(title: String) {
        println("=== $title shows:")
        rule.screenTexts().forEach { println("  $it") }
    }
}
