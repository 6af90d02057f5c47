package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheSignInScreen() {
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Welcome").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Welcome").assertIsDisplayed()
        rule.onNodeWithText("Sign in to see your print jobs and send files to print.").assertIsDisplayed()
        rule.onNodeWithText("Sign In").assertIsDisplayed()
        rule.onNodeWithText("Use alternative login").assertIsDisplayed()
    }
}
