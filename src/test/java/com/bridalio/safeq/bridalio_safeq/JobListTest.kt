/*
 * Drives MainActivity through Compose under Robolectric against the cloud held by StandInsRule,
 * checking the Waiting, Printed and Favorite tabs and pull-to-refresh. Tests change the cloud
 * mid-test and see the change only after a refresh, so a loaded list is kept until then. Rule
 * order 0 is the outer rule, so the cloud is ready before the Compose rule starts and outlives it.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class JobListTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * A getter, so each use reads whatever cloud StandInsRule holds at that moment.
     */
    private val cloud get() = StandInsRule.cloud

    private fun showsTab(tab: String, vararg texts: String) {
        rule.onNodeWithText(tab).performClick()
        texts.forEach { rule.waitForText(it) }
    }

    private fun pullToRefresh() {
        rule.onNodeWithTag("JobList").performTouchInput { swipeDown() }
        rule.waitForIdle()
    }

    @Test
    fun theFoldersListTheUsersJobsAndRefreshShowsNewOnes() {
        cloud.addJob("Report.pdf")
        cloud.markFavorite("Report.pdf")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("Report.pdf")
            showsTab("Printed", "You have no printed jobs")
            showsTab("Favorite", "Report.pdf")

            cloud.addJob("Memo.pdf")
            cloud.print("Report.pdf")
            // The cloud has already printed Report.pdf, but Waiting still lists it until the
            // refresh below reloads the list.
            showsTab("Waiting", "Report.pdf")
            pullToRefresh()
            rule.waitForText("Memo.pdf")
            rule.onNodeWithText("Report.pdf").assertDoesNotExist()
            showsTab("Printed", "Report.pdf")

            // From here the job list answers 404, which the app shows as empty folders rather than
            // as an error.
            cloud.jobListStatus = 404
            showsTab("Waiting", "Memo.pdf")
            pullToRefresh()
            rule.waitForText("You have no jobs waiting to be printed")
            showsTab("Favorite", "You have no favorite jobs")
            rule.onNodeWithTag("Open Settings").performClick()
            rule.waitForText("Acknowledgements")
        }
    }

    @Test
    fun aFailingApiLeavesTheScreenUsable() {
        cloud.addJob("Report.pdf")
        // A 500 on the job list still ends in the empty-state texts and a working Settings button.
        cloud.jobListStatus = 500
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("You have no jobs waiting to be printed")
            showsTab("Printed", "You have no printed jobs")
            rule.onNodeWithTag("Open Settings").performClick()
            rule.waitForText("Acknowledgements")
        }
    }
}
