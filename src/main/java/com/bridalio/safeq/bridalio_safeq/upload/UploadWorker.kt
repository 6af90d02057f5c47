/*
 * Uploads one cached file as a WorkManager coroutine worker, running the upload on the IO
 * dispatcher through JobsRepository. The file's URI comes from the input data. Progress callbacks
 * from the repository are published as work progress. A non-successful HTTP response becomes a
 * failure carrying the server message. A success returns every input entry unchanged as output, so
 * chained work sees the same keys.
 */
package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.repository.JobsRepository
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.ERROR
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_CACHED_FILE_URI
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_UPLOAD_PROGRESS
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.NOTIFICATION_ID
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadWorker @AssistedInject constructor(@Assisted appContext: Context,
                                               @Assisted workerParams: WorkerParameters,
                                               private val jobsRepository: JobsRepository
) :
        CoroutineWorker(appContext, workerParams) {

    /**
     * Shows the "uploading" notification under the fixed NOTIFICATION_ID when WorkManager runs
     * this work in the foreground.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = createNotification(
                    applicationContext, id, applicationContext.getString(R.string.job_upload_state_uploading)).let {
        ForegroundInfo(NOTIFICATION_ID, it)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

            // Declared outside the try so the catch block can still log whatever URI string was
            // read.
            var cachedFileInput: String? = null
            return@withContext try {
                cachedFileInput = inputData.getString(KEY_CACHED_FILE_URI)
                val fileUri = Uri.parse(cachedFileInput)

                // toFile only accepts file-scheme URIs and throws IllegalArgumentException for any
                // other scheme, which the catch below turns into a failure.
                val cachedFile = fileUri.toFile()
                val fileSize = cachedFile.length()

                // Each progress value from the repository is written under KEY_UPLOAD_PROGRESS;
                // setProgressAsync does not suspend, so the callback never blocks the upload.
                val response = jobsRepository.uploadJob(cachedFile) {
                    setProgressAsync(
                            workDataOf(KEY_UPLOAD_PROGRESS to it))
                }

                // Any non-2xx response fails the work with the HTTP status message under ERROR,
                // for example a 500 response fails with its reason text.
                if (!response.isSuccessful) {
                    val errorMessage = response.message()
                    Log.e(TAG, "Request failed $cachedFileInput - ${response.code()} ($errorMessage)")
                    return@withContext Result.failure(workDataOf(ERROR to errorMessage))
                }

                val responseBody = response.body()
                Log.i(TAG, "Job with ${responseBody?.jobId} uploaded" )

                // Pass all input data through as the output
                val outputData = workDataOf(*inputData.keyValueMap.toList().toTypedArray())

                Result.success(outputData)
            } catch(exception: Exception) {
                Log.e(TAG, "Failed to upload image with URI $cachedFileInput", exception)
                Result.failure()
            }
    }

    companion object {
        private const val TAG = "UploadWorker"
    }
}
