/*
 * Starts UploadActivity with share intents and checks what reaches the cloud in StandInsRule and
 * how the activity ends. share builds the intent, signs in unless told not to, runs the test body
 * and closes the scenario. closed treats an activity as gone when it is destroyed or finishing.
 * PickedFilesProvider writes the sample files before each test, so EXTRA_STREAM can point at them.
 */
package com.bridalio.safeq.bridalio_safeq

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShareToPrintTest {
    @get:Rule(order = 0)
    val standIns = StandInsRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val cloud get() = StandInsRule.cloud

    @Before
    fun makeFiles() = PickedFilesProvider.install(app)

    /**
     * The action defaults to ACTION_SEND, and use closes the scenario even when a check throws.
     */
    private fun share(
        action: String = Intent.ACTION_SEND,
        signIn: Boolean = true,
        extras: Intent.() -> Unit,
        then: (ActivityScenario<UploadActivity>) -> Unit
    ) = ActivityScenario.launch<UploadActivity>(Intent(app, UploadActivity::class.java).setAction(action).apply(extras)).use {
        if (signIn) rule.signInAtTheStandIn(it)
        then(it)
    }

    /** The activity finished and left recents, as finishAndRemoveTask does. */
    private fun closed(scenario: ActivityScenario<UploadActivity>): Boolean {
        // Starts as true, so a destroyed activity counts as closed without calling onActivity on
        // it.
        var finishing = true
        if (scenario.state != Lifecycle.State.DESTROYED) scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }

    @Test
    fun aSharedFileIsUploadedAndTheActivityClosesAfterDone() {
        // 2L shl 20 = 2,097,152 bytes a second, so the 4,194,313-byte book.pdf takes about two
        // seconds to read.
        cloud.uploadBytesPerSecond = 2L shl 20
        share(extras = {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, PickedFilesProvider.uriOf("book.pdf"))
        }) { scenario ->
            rule.waitForText("Job is ready to print")
            // all bytes sent (100 %) while the stand-in is still reading: processing on the server
            assertTrue("Processing on the server" in rule.screenTexts())
            assertEquals(listOf("book.pdf"), cloud.jobs.map { it.title })
            rule.mainClock.advanceTimeBy(2_500)
            rule.waitFor { closed(scenario) }
        }
    }

    @Test
    fun textThatIsNoLinkAndAnEmptyShareEndInErrors() {
        // Plain words with no link cannot be printed; the empty share skips sign-in and ends in an
        // error with no job uploaded.
        share(extras = { putExtra(Intent.EXTRA_TEXT, "just some words") }) { rule.waitForText("Upload failed") }
        share(signIn = false, extras = {}) { rule.waitForText("Nothing to print was shared") }
        assertTrue(cloud.jobs.isEmpty())
    }

    @Test
    fun aSharedLinkIsUploadedAsAPdfNamedAfterItsSubject() = share(extras = {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "${cloud.issuer}api/health")
        putExtra(Intent.EXTRA_SUBJECT, "Health page")
    }) { scenario ->
        rule.waitForText("Job is ready to print")
        // The subject names the job: "Health page" becomes "Health page.pdf".
        assertEquals(listOf("Health page.pdf"), cloud.jobs.map { it.title })
        assertTrue(cloud.jobs.single().content.decodeToString().startsWith("%PDF-"))
        rule.mainClock.advanceTimeBy(2_500)
        rule.waitFor { closed(scenario) }
    }

    @Test
    fun aLinkSubjectWithASlashNamesThePdfByItsLastPart() = share(extras = {
        putExtra(Intent.EXTRA_TEXT, "${cloud.issuer}api/health")
        putExtra(Intent.EXTRA_SUBJECT, "Minutes 12/17")
    }) {
        rule.waitForText("Job is ready to print")
        // "Minutes 12/17" keeps only the part after the slash, which gives 17.pdf.
        assertEquals(listOf("17.pdf"), cloud.jobs.map { it.title })
    }

    @Test
    fun cancelStopsTheUploadAndClosesTheActivity() {
        // 256 * 1024 = 262,144 bytes a second, so book.pdf takes about 16 seconds, which leaves
        // time to press Cancel mid-upload.
        cloud.uploadBytesPerSecond = 256 * 1024
        share(extras = {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, PickedFilesProvider.uriOf("book.pdf"))
        }) { scenario ->
            rule.waitForText("Uploading the job")
            rule.onNodeWithText("Cancel").performClick()
            rule.waitFor { closed(scenario) }
            // Lifting the limit would let any upload still running finish within the one-second
            // wait, so an empty job list means the upload really stopped.
            cloud.uploadBytesPerSecond = null
            Thread.sleep(1000)
            assertTrue(cloud.jobs.isEmpty())
        }
    }

    @Test
    fun onlyASendStartsAnUpload() {
        // Ids of WorkManager work tagged TAG_CACHE; equal lists before and after show that the
        // view intent queued no cache step.
        val cacheSteps = { WorkManager.getInstance(app).getWorkInfosByTag("TAG_CACHE").get().map { it.id } }
        val before = cacheSteps()
        share(action = Intent.ACTION_VIEW, extras = {
            putExtra(Intent.EXTRA_STREAM, PickedFilesProvider.uriOf("report.pdf"))
        }) {
            rule.waitForText("Preparing the job")
            assertEquals(before, cacheSteps())
        }
    }
}
