/*
 * Launches MainActivity with no session and checks that the sign-in screen shows its title, its
 * prompt and both sign-in buttons. StandInsRule is the outer rule, so it is ready before the
 * activity starts.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheSignInScreen() {
        // Waits first, since the first frame may not be composed yet when the test starts.
        rule.waitForText("Welcome")
        rule.onNodeWithText("Welcome").assertIsDisplayed()
        rule.onNodeWithText("Sign in to see your print jobs and send files to print.").assertIsDisplayed()
        rule.onNodeWithText("Sign In").assertIsDisplayed()
        rule.onNodeWithText("Use alternative login").assertIsDisplayed()
    }
}
