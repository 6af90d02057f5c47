package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command's harness (not a test): Robolectric creates MainApplication and MainActivity
 * from the manifest, and the texts the screen shows are printed.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Welcome").fetchSemanticsNodes().isNotEmpty() }
        printScreen("MainActivity")
    }

    private fun printScreen(title: String) {
        println("=== $title shows:")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println("  ${it.text}") }
    }
}
