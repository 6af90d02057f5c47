/*
 * Runs the upload chain's workers one at a time, outside WorkManager, and checks the data each one
 * hands on. CacheFileWorker copies a shared file into cacheDir/upload/<id>/<name>,
 * FileConversionWorker turns images into PDFs and refuses text that is no link, and CleanupWorker
 * deletes the job's folder. Output keys such as cached_file and KEY_IDENTIFIER carry a job from
 * one step to the next. The first test covers isNotSupported, the rule that refuses unprintable
 * types.
 */
package com.bridalio.safeq.bridalio_safeq

import android.app.Application
import androidx.core.net.toUri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.bridalio.safeq.bridalio_safeq.upload.CacheFileWorker
import com.bridalio.safeq.bridalio_safeq.upload.CleanupWorker
import com.bridalio.safeq.bridalio_safeq.upload.FileConversionWorker
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UploadWorkersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds the worker with the given input and calls doWork directly, so no scheduling,
     * constraints or retries apply; the cast throws ClassCastException for a worker that is not a
     * CoroutineWorker.
     */
    private fun <W : ListenableWorker> run(worker: Class<W>, vararg input: Pair<String, Any?>): Result = runBlocking {
        (TestListenableWorkerBuilder.from(app, worker).setInputData(workDataOf(*input)).build() as androidx.work.CoroutineWorker).doWork()
    }

    private fun Result.data(): Data = outputData

    @Test
    fun onlyAudioVideoAndNonPdfApplicationTypesAreUnsupported() {
        listOf("audio/mpeg", "video/mp4", "application/zip").forEach { assertTrue(it, it.toMediaType().isNotSupported()) }
        listOf("application/pdf", "image/png", "text/plain").forEach { assertFalse(it, it.toMediaType().isNotSupported()) }
        // A null media type counts as supported, so a missing type is not refused by this check.
        assertFalse(null.isNotSupported())
    }

    @Test
    fun theCacheStepKeepsOnlyTheLastPathSegmentOfTheSharedName() {
        val shared = File(app.filesDir, "shared.pdf").apply { writeText("%PDF-1.4") }
        // Only the last path segment is kept: "../../a/report.pdf" is cached as report.pdf, while
        // ".." leaves no usable name, so the fallback "Print job" is used.
        for ((name, expected) in listOf("../../a/report.pdf" to "report.pdf", ".." to "Print job")) {
            val result = run(CacheFileWorker::class.java, "KEY_IDENTIFIER" to "job-1", "input_file" to shared.toUri().toString(),
                "input_filename" to name, "FILE_MEDIA_TYPE" to "application/pdf", "KEY_TEXT_CONTENT" to null)
            val cached = File(result.data().getString("cached_file")!!.toUri().path!!)
            // The cached file sits under the job's identifier, here cacheDir/upload/job-1/.
            assertEquals(File(app.cacheDir, "upload/job-1/$expected"), cached)
            assertEquals("%PDF-1.4", cached.readText())
            assertEquals("application/pdf", result.data().getString("FILE_MEDIA_TYPE"))
            // The original name is passed on unchanged, not the cleaned-up one.
            assertEquals(name, result.data().getString("input_filename"))
            assertEquals("job-1", result.data().getString("KEY_IDENTIFIER"))
        }
        val refused = run(CacheFileWorker::class.java, "KEY_IDENTIFIER" to "job-2", "input_file" to shared.toUri().toString(),
            "input_filename" to "song.mp3", "FILE_MEDIA_TYPE" to "audio/mpeg")
        // An audio type fails at the cache step, with only the file name in the output.
        assertEquals(Result.failure(workDataOf("input_filename" to "song.mp3")), refused)
    }

    @Test
    fun theConversionStepTurnsImagesIntoPdfAndPassesOtherFilesOn() {
        val image = File(app.cacheDir, "upload/job-3/picture.png").apply { parentFile!!.mkdirs() }
        // A 1000×500 PNG is placed where the cache step would have put it.
        ImageIO.write(BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "png", image)
        val converted = run(FileConversionWorker::class.java, "cached_file" to image.toUri().toString(), "FILE_MEDIA_TYPE" to "image/png", "KEY_IDENTIFIER" to "job-3")
        val pdf = File(converted.data().getString("cached_file")!!.toUri().path!!)
        assertEquals("picture.pdf", pdf.name)
        assertTrue(pdf.readText().startsWith("%PDF"))
        // Conversion replaces the image: picture.png becomes picture.pdf, and the PNG is deleted.
        assertFalse(image.exists())
        assertEquals("job-3", converted.data().getString("KEY_IDENTIFIER"))

        val passed = run(FileConversionWorker::class.java, "cached_file" to pdf.toUri().toString(), "FILE_MEDIA_TYPE" to "application/pdf")
        // A PDF passes through with exactly the same URI.
        assertEquals(pdf.toUri().toString(), passed.data().getString("cached_file"))
    }

    @Test
    fun theConversionStepRefusesTextThatIsNoLinkAndMissingInput() {
        assertEquals(Result.failure(), run(FileConversionWorker::class.java, "KEY_TEXT_CONTENT" to "just some words"))
        // With neither a file nor text as input, the step fails with an ERROR message in its
        // output.
        assertEquals(Result.failure(workDataOf("ERROR" to "Nothing to print was shared")), run(FileConversionWorker::class.java, "input_filename" to "x"))
    }

    @Test
    fun theCleanupStepDeletesTheJobsFolderAndPassesItsInputOn() {
        val folder = File(app.cacheDir, "upload/job-4").apply { mkdirs(); resolve("report.pdf").writeText("x") }
        val input = arrayOf<Pair<String, Any?>>("cached_directory_path" to folder.path, "input_filename" to "report.pdf")
        // On success the output equals the input exactly.
        assertEquals(Result.success(workDataOf(*input)), run(CleanupWorker::class.java, *input))
        assertFalse(folder.exists())
        // Without cached_directory_path the step fails with empty output.
        assertEquals(Result.failure(), run(CleanupWorker::class.java, "input_filename" to "report.pdf"))
    }
}
