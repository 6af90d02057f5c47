/*
 * Copies a shared file into a per-job cache directory as one step of a WorkManager pipeline, so
 * later steps read a local copy instead of the original content URI. doWork resolves a filename,
 * reports it as progress, checks the media type, copies the bytes on the IO dispatcher, and passes
 * all input keys onward with the cached file URI, cache directory and type. Work with no file URI
 * succeeds without copying, while an unsupported type or any exception ends in failure.
 */
package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.getMimeType
import com.bridalio.safeq.bridalio_safeq.isNotSupported
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.CACHE_LOCATION
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_CACHED_DIRECTORY_PATH
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_CACHED_FILE_URI
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_MEDIA_TYPE
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_NAME
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_URI
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_IDENTIFIER
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.NOTIFICATION_ID

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class CacheFileWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {
	/**
	 * Failure for an unsupported type carries the filename so observers can name the rejected
	 * file, while the catch-all failure carries no data.
	 */
	override suspend fun doWork(): Result {
		return try {
			val identifier = inputData.getString(KEY_IDENTIFIER)
			val cacheDirectory =
				identifier?.let { Paths.get(applicationContext.cacheDir.path, CACHE_LOCATION, it) }
			val cacheDirectoryFile = File(cacheDirectory.toString())
			cacheDirectoryFile.mkdirs()

			val fileUriString = inputData.getString(KEY_FILE_URI)
			if (fileUriString == null) {
				Log.i(
					TAG,
					"Skipping creating a local cache of the file, there was no link to a file. It might be only text or a URL to a web page.",
				)
				return Result.success()
			}
			val fileUri = fileUriString.toUri()
			val documentFile = DocumentFile.fromSingleUri(applicationContext, fileUri)
			val filename =
				getFilename(documentFile, inputData.getString(KEY_FILE_NAME))
			// Published as progress before the type check, so the filename is visible while the
			// work is still running.
			val setData = workDataOf(KEY_FILE_NAME to filename)
			setProgress(setData)

			val mimetype = getMimeType(inputData.getString(KEY_FILE_MEDIA_TYPE), fileUri)
			if (mimetype.isNotSupported()) {
				Log.e(TAG, "Request failed because file type us not supported}")
				return Result.failure(workDataOf(KEY_FILE_NAME to filename))
			}

			val destination = File(cacheDirectoryFile, toLocalFileName(filename))
			// Copies with a 1024-byte buffer; if the resolver returns no stream, the block is
			// skipped and nothing is written.
			withContext(Dispatchers.IO) {
				applicationContext.contentResolver.openInputStream(fileUri)?.use { input ->
					FileOutputStream(destination).use { output ->
						Log.i(TAG, "Copying print job to temporary directory at $cacheDirectory")
						input.copyTo(output, bufferSize = 1024)
					}
				}
			}
			// Input pairs come first and the later pairs overwrite them, so an input with no
			// KEY_FILE_NAME and a document named "a.pdf" leaves "a.pdf" in the output.
			val outputData =
				workDataOf(
					*inputData.keyValueMap.toList().toTypedArray(),
					KEY_CACHED_FILE_URI to destination.toUri().toString(),
					KEY_CACHED_DIRECTORY_PATH to cacheDirectory.toString(),
					KEY_FILE_MEDIA_TYPE to mimetype?.toString(),
					KEY_FILE_NAME to filename,
				)

			Result.success(outputData)
		} catch (ex: Exception) {
			Log.e(TAG, "Unable to create a local cache of the input file", ex)
			Result.failure()
		}
	}

	/**
	 * Prefers the document provider's name, then the name sent with the share intent, then the
	 * generic job name string.
	 */
	private fun getFilename(
		documentFile: DocumentFile?,
		filenameFromShareIntent: String?,
	): String {
		val mediaFileName = documentFile?.name
		return mediaFileName ?: filenameFromShareIntent
			?: applicationContext.getString(R.string.generic_job_name)
	}

	/**
	 * Keeps only the last path segment, so "../docs/report.pdf" becomes "report.pdf"; an empty,
	 * "." or ".." name falls back to the generic job name.
	 */
	private fun toLocalFileName(filename: String): String {
		val name = File(filename).name
		return if (name.isEmpty() || name == "." || name == "..") {
			applicationContext.getString(R.string.generic_job_name)
		} else {
			name
		}
	}

	/**
	 * A missing or unparsable declared type yields null and falls through to the URI-based lookup.
	 */
	private fun getMimeType(
		mediaTypeString: String?,
		fileUri: Uri,
	): MediaType? =
		mediaTypeString?.toMediaTypeOrNull()
			?: getMimeType(fileUri, applicationContext)

	/**
	 * Builds the notification used when this work runs in the foreground, passing the work id to
	 * createNotification.
	 */
	override suspend fun getForegroundInfo(): ForegroundInfo {
		val message =
			applicationContext.getString(R.string.job_upload_state_uploading)
		val notification =
			createNotification(applicationContext, this.id, message)
		return ForegroundInfo(NOTIFICATION_ID, notification)
	}

	companion object {
		private const val TAG = "CacheFileWorker"
	}
}
