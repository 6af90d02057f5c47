/*
 * Runs the alternative login form end to end through MainActivity. It enters and validates the
 * identity provider, API server and client ID, and checks that they are kept after leaving the
 * form and in a new activity. It then signs in through the browser step with the saved values.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AlternativeSignInTest {
    /**
     * Order 0 puts StandInsRule's resets in place before the compose rule and before any activity
     * starts.
     */
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private fun openForm() {
        rule.waitForText("Welcome")
        rule.onNodeWithText("Use alternative login").performClick()
        rule.waitForText("Identity provider")
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Sign In counts as enabled when its semantics carry no Disabled property. fetchSemanticsNode
     * fails if the text matches more than one node.
     */
    private fun signInEnabled() =
        SemanticsProperties.Disabled !in rule.onNodeWithText("Sign In").fetchSemanticsNode().config

    @Test
    fun theEnteredEnvironmentIsValidatedSavedAndSignedInAfterARestart() {
        val issuer = StandInsRule.cloud.issuer
        ActivityScenario.launch(MainActivity::class.java).use {
            openForm()
            rule.onNodeWithText("Alternative login").assertExists()
            rule.onNodeWithText("Sign In").assertIsNotEnabled()
            // onNode needs exactly one match, so the form has a single toggleable control. It is
            // turned on before any address is typed, and the second launch expects it to still be
            // on.
            rule.onNode(isToggleable()).performScrollTo().performClick()
            // This address must show the not-reachable message. performTextReplacement then swaps
            // it for the cloud server's issuer.
            rule.onNodeWithText("Identity provider").performTextInput("http://localhost:18443/")
            rule.waitFor { shows("The server is not reachable") }
            rule.onNodeWithText("Identity provider").performTextReplacement(issuer)
            rule.onNodeWithText("API server").performTextInput("${issuer}api/")
            rule.onNodeWithText("Client ID").performTextInput("print-client")
            rule.waitFor { signInEnabled() }
            // Leaving and reopening the form in the same activity must keep the typed client ID.
            rule.onNodeWithContentDescription("Back to Cloud Login").performClick()
            openForm()
            rule.onNodeWithText("print-client").assertExists()
        }
        // A new activity must restore all three fields and the toggle, then sign in with them.
        // Waiting appears only after the browser round trip returns.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openForm()
            rule.onNodeWithText(issuer).assertExists()
            rule.onNodeWithText("${issuer}api/").assertExists()
            rule.onNodeWithText("print-client").assertExists()
            rule.onNode(isToggleable()).assertIsOn()
            rule.waitFor { signInEnabled() }
            rule.onNodeWithText("Sign In").performScrollTo().performClick()
            rule.completeInBrowser(scenario)
            rule.waitForText("Waiting")
        }
    }
}
