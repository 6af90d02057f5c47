/*
 * Deletes the cached working directory named by KEY_CACHED_DIRECTORY_PATH on the IO dispatcher,
 * then succeeds with its whole input data as output, so any worker chained after it still sees
 * every key. Any exception during cleanup is logged and turned into a plain failure. While running
 * in the foreground it shows the shared upload notification under NOTIFICATION_ID.
 */
package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_CACHED_DIRECTORY_PATH
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.NOTIFICATION_ID
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanupWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        private const val TAG = "CleanupWorker"
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                cleanupDirectory()
                // Every input key-value pair is copied unchanged into the output data.
                Result.success(workDataOf(*inputData.keyValueMap.toList().toTypedArray()))
            } catch (ex: Exception) {
                Log.e(TAG, "Error cleaning up", ex)
                Result.failure()
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = createNotification(
            applicationContext,
            id,
            applicationContext.getString(R.string.job_upload_state_uploading)
        )
        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    private fun cleanupDirectory() {
        // If the path key is absent, the !! throws, and doWork catches that and returns
        // Result.failure().
        val temporaryDirectory = File(inputData.getString(KEY_CACHED_DIRECTORY_PATH)!!)
        // A directory that is already gone is not an error, so the worker still succeeds.
        if (temporaryDirectory.exists()) {
            Log.i(TAG, "Cleaning up temporary directory at ${temporaryDirectory.path}")
            // The Boolean result is ignored, so a partial delete still ends in success.
            temporaryDirectory.deleteRecursively()
        }
    }
}
