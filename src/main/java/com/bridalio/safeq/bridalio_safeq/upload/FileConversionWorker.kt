/*
 * Turns the job's input into a file for the next step, choosing by what input data holds. A cached
 * file URI wins over text. Image media types are drawn onto one A4-sized PDF page, and the image
 * is deleted. Other types pass through unchanged. Text that is a valid URL is rendered by
 * PdfConverter into a PDF under targetDirectory. On success the output is all input data plus
 * KEY_CACHED_FILE_URI pointing at the resulting file. Any exception becomes a failure carrying a
 * localized ERROR message.
 */
package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.print.PdfConverter
import android.util.Log
import android.webkit.URLUtil
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.CACHE_LOCATION
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.ERROR
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_CACHED_FILE_URI
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_MEDIA_TYPE
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_NAME
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_TEXT_CONTENT
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.NOTIFICATION_ID
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * A Android Worker implementation that receives an image URI and converts it to a PDF URI
 */
class FileConversionWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Only the URL-to-PDF path writes here. Converted images stay beside their source file.
     */
    internal val targetDirectory = File(applicationContext.cacheDir, CACHE_LOCATION)

    companion object {
        private const val TAG = "FileConversionWorker"
    }

    override suspend fun doWork(): Result {
        return try {
            val cachedFile = inputData.getString(KEY_CACHED_FILE_URI)
            val textContent = inputData.getString(KEY_TEXT_CONTENT)
            val inputFileName = inputData.getString(KEY_FILE_NAME)
                ?: applicationContext.getString(R.string.generic_job_name)
            // A malformed media type string makes toMediaType throw, which the catch below turns
            // into the conversion error.
            val mediaType = inputData.getString(KEY_FILE_MEDIA_TYPE)?.toMediaType()

            when {
                cachedFile != null -> handleInputFile(cachedFile, mediaType)
                // Null, empty or whitespace-only text counts as no input.
                !textContent.isNullOrBlank() -> handleTextContent(textContent, inputFileName)
                else -> noValidInput()
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Unable to convert file to appropriate format", ex)
            Result.failure(workDataOf(ERROR to applicationContext.getString(R.string.job_conversion_error)))
        }
    }

    private suspend fun handleTextContent(content: String, inputFileName: String): Result {
        // Text that is not a valid URL fails with no ERROR entry, unlike noValidInput.
        if (URLUtil.isValidUrl(content)) {
            // Only the subject's last path segment names the file, as in the cache step, so the PDF
            // stays in the upload folder.
            val newFile = File(targetDirectory, "${File(inputFileName).name}.pdf")
            PdfConverter.convert(applicationContext, content, newFile)

            // workDataOf puts pairs in order, so the new KEY_CACHED_FILE_URI replaces any value
            // copied from the input.
            val outputData = workDataOf(*inputData.keyValueMap.toList().toTypedArray(),
                KEY_CACHED_FILE_URI to newFile.toUri().toString(),
            )
            return Result.success(outputData)
        }

        return Result.failure()
    }

    private fun handleInputFile(cachedFile: String, mediaType: MediaType?): Result {
        var cachedFileUri = cachedFile.toUri()
        // Only the top-level type is checked, so for example "image/png" and "image/jpeg" both
        // match, and a null media type is skipped.
        if (mediaType?.type == "image") {
            cachedFileUri = convertToPdf(cachedFileUri)
        } else {
            Log.i(TAG, "Skipping file conversion because type was $mediaType")
        }

        val outputData = workDataOf(*inputData.keyValueMap.toList().toTypedArray(),
            KEY_CACHED_FILE_URI to "$cachedFileUri"
        )
        return Result.success(outputData)
    }

    private fun noValidInput(): Result {
        Log.e(TAG, "No valid input file or text was found")
        val errorMessage = applicationContext.getString(R.string.invalid_send_intent)
        return Result.failure(workDataOf(ERROR to errorMessage))
    }

    private fun convertToPdf(inputFileUri: Uri): Uri {
        // toFile throws for any URI whose scheme is not "file", and doWork catches that as a
        // failure.
        val inputFile = inputFileUri.toFile()
        val pdfDocument = PdfDocument()
        // Sizes are in PDF points, 1/72 inch, and the page number is 1.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 size
        val page = pdfDocument.startPage(pageInfo)

        val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath)
        val scaledBitmap = scaleBitmap(bitmap, page.canvas.width, page.canvas.height)
        // The bitmap is placed at the top-left corner without centering.
        page.canvas.drawBitmap(scaledBitmap, 0f, 0f, null)

        pdfDocument.finishPage(page)

        return try {
            // The PDF takes the input's base name in the same folder, so photo.jpg becomes
            // photo.pdf.
            val outputFile = File(inputFile.parentFile, "${inputFile.nameWithoutExtension}.pdf")
            FileOutputStream(outputFile).use { pdfDocument.writeTo(it) }
            Log.i(TAG, "Conversion to PDF successful")
            // The source image is deleted only after the PDF has been written.
            inputFile.delete()
            outputFile.toUri()
        } catch (ex: IOException) {
            Log.e(TAG, "Error converting image to PDF", ex)
            // On a write error the untouched image URI is returned, so the job continues with the
            // original file.
            inputFileUri
        } finally {
            // The document is closed on both the success and the error path.
            pdfDocument.close()
        }
    }

    /**
     * Fits the bitmap inside maxWidth × maxHeight and keeps its aspect ratio. It enlarges small
     * images as well as shrinking large ones.
     */
    private fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // Non-positive bounds would give zero or negative sizes, so the bitmap is returned
        // unscaled.
        if (maxHeight <= 0 || maxWidth <= 0) {
            return bitmap
        }
        val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()

        var finalWidth = maxWidth
        var finalHeight = maxHeight
        // On the 595×842 page the box ratio is about 0.707. A 1000×500 image (ratio 2.0) becomes
        // 595×297. A 500×1000 image (ratio 0.5) becomes 421×842.
        if (maxWidth.toFloat() / maxHeight.toFloat() > ratio) {
            finalWidth = (maxHeight.toFloat() * ratio).toInt()
        } else {
            finalHeight = (maxWidth.toFloat() / ratio).toInt()
        }

        return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = createNotification(
            applicationContext,
            id,
            applicationContext.getString(R.string.job_upload_state_uploading)
        )
        return ForegroundInfo(NOTIFICATION_ID, notification)
    }
}
