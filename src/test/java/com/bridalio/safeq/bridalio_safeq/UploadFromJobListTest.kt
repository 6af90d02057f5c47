/*
 * Uploads through the job list's Upload Job button. PickedFilesProvider writes the sample files,
 * pickFiles answers the file picker with their content URIs, and the tests watch the upload rows
 * and the cloud's jobs. The tests cover a PDF and a PNG both reaching the cloud as PDFs, an
 * unprintable MP3 whose row can be removed, and a refused upload retried from its row.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UploadFromJobListTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val cloud get() = StandInsRule.cloud

    @Before
    fun makeFiles() = PickedFilesProvider.install(app)

    private fun upload(scenario: ActivityScenario<MainActivity>, vararg names: String) {
        rule.onNodeWithTag("Upload Job").performClick()
        rule.pickFiles(scenario, *names.map { PickedFilesProvider.uriOf(it) }.toTypedArray())
    }

    @Test
    fun aPdfAndAPictureAreUploadedThroughTheChain() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("You have no jobs waiting to be printed")
            upload(scenario, "report.pdf", "picture.png")
            rule.waitForText("picture.png")
            // Done means both jobs have reached the cloud and no row still shows an uploading or
            // preparing text.
            rule.waitFor { cloud.jobs.size == 2 && rule.screenTexts().none { it.startsWith("Uploading") || it == "Preparing the job" } }
            // Sorting then reversing gives descending order, so report.pdf comes before
            // picture.pdf; the PNG arrives converted to picture.pdf.
            assertEquals(listOf("report.pdf", "picture.pdf"), cloud.jobs.map { it.title }.sorted().reversed())
            cloud.jobs.forEach { assertEquals("%PDF", String(it.content, 0, 4)) }

            // The new jobs appear in the list only after a pull-to-refresh.
            rule.onNodeWithTag("JobList").performTouchInput { swipeDown() }
            rule.waitForText("picture.pdf")
            rule.waitForText("report.pdf")
            // Only files are checked, so the chain must remove every file under cacheDir/upload,
            // but empty folders would still pass.
            rule.waitFor { File(app.cacheDir, "upload").walk().none { it.isFile } }
        }
    }

    @Test
    fun anUnsupportedFileOpensTheDialogAndItsRowCanBeRemoved() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("You have no jobs waiting to be printed")
            upload(scenario, "song.mp3")
            // The MP3 is refused by its type, and the app shows the unprintable_file message.
            rule.waitForText(app.getString(R.string.unprintable_file))
            rule.onNodeWithText("Got it").performClick()
            rule.waitForText("This file type cannot be printed")
            rule.onNodeWithContentDescription("Remove upload").performClick()
            rule.waitForText("You have no jobs waiting to be printed")
            assertEquals(0, cloud.jobs.size)
        }
    }

    @Test
    fun aRefusedUploadIsRetried() {
        // Set before launch so the first upload attempt fails and its row shows Upload failed.
        cloud.refuseUploads = true
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.signInAtTheStandIn(scenario)
            rule.waitForText("You have no jobs waiting to be printed")
            upload(scenario, "report.pdf")
            rule.waitForText("Upload failed")
            // Uploads are accepted again before the retry, so one tap on the row's retry button
            // brings exactly one job.
            cloud.refuseUploads = false
            rule.onNodeWithContentDescription("Retry upload of report.pdf").performClick()
            rule.waitFor { cloud.jobs.size == 1 }
            rule.waitFor { rule.screenTexts().none { it == "Upload failed" } }
        }
    }
}
