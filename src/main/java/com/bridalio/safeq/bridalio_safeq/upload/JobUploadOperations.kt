package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.hasKeyWithValueOfType
import androidx.work.workDataOf
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.ERROR
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.JOB_UPLOAD_WORK_NAME
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_MEDIA_TYPE
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_NAME
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_FILE_URI
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_IDENTIFIER
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_TEXT_CONTENT
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.KEY_UPLOAD_PROGRESS
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.TAG_CACHE
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.TAG_CLEANUP
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.TAG_CONVERT
import com.bridalio.safeq.bridalio_safeq.upload.PipelineConstants.TAG_UPLOAD
import com.bridalio.safeq.bridalio_safeq.upload.state.JobProcessingState
import com.bridalio.safeq.bridalio_safeq.upload.state.JobUploadProgress
import java.util.UUID
import okhttp3.MediaType

/**
 * A class to hold all the information required for a print job and where all
 * the information about that specific print job is moved through, including
 * the processing, and finally its upload
 */
class JobUploadOperations(
    private val context: Context,
    fileUri: Uri?,
    mediaType: MediaType?,
    textContent: String?,
    fileName: String?,
    statusUpdate: (JobUploadProgress) -> Unit,
) {
    /**
     * A fresh identifier per instance makes the unique work name distinct, so each print job gets
     * its own chain and APPEND never joins two jobs.
     */
    private val uniqueWorkIdentifier: UUID = UUID.randomUUID()
    /**
     * Every step of the chain receives this same input data, including the identifier.
     */
    private val jobInputData = workDataOf(
        KEY_FILE_URI to fileUri?.toString(),
        KEY_FILE_NAME to fileName,
        KEY_FILE_MEDIA_TYPE to mediaType?.toString(),
        KEY_TEXT_CONTENT to textContent,
        KEY_IDENTIFIER to uniqueWorkIdentifier.toString()
    )
    private val uniqueWorkName = JOB_UPLOAD_WORK_NAME + uniqueWorkIdentifier
    /**
     * Steps run in this order, each only after the previous one succeeds. When one fails,
     * WorkManager marks the later steps FAILED too.
     */
    private val continuation = WorkManager.getInstance(context)
        .beginUniqueWork(
            uniqueWorkName, ExistingWorkPolicy.APPEND,
            workRequest<CacheFileWorker>(tag = TAG_CACHE)
        )
        .then(workRequest<FileConversionWorker>(tag = TAG_CONVERT))
        .then(workRequest<UploadWorker>(tag = TAG_UPLOAD))
        .then(workRequest<CleanupWorker>(tag = TAG_CLEANUP))
    /**
     * Each workInfosLiveData call makes a new LiveData, so start and cancel share this one.
     */
    private val workInfosLiveData = continuation.workInfosLiveData

    /**
     * Maps the chain's WorkInfo list to a single JobUploadProgress for the caller. Steps are found
     * by their tags, so a chain step without a tag stays invisible here.
     */
    private val observer: (List<WorkInfo>) -> Unit = { workInfoList: List<WorkInfo> ->
        /** info regarding upload part of the work (used to get the upload state) */
        val uploadWorkInfo = workInfoList.find { workInfo -> TAG_UPLOAD in workInfo.tags }
        /** info regarding cache part of the work (used to get the filename) */
        val cacheWorkInfo = workInfoList.find { workInfo -> TAG_CACHE in workInfo.tags }
        /** extract the filename from the WorkInfo so it can be used for the UI */
        val resolvedFileName = cacheWorkInfo?.let {
            // The running cache step reports the name as progress. After it succeeds the progress
            // is cleared, so the name then comes from the output data.
            it.progress.getString(KEY_FILE_NAME)
                ?: it.outputData.getString(KEY_FILE_NAME)
        }
        var (status, progressPct) = when (uploadWorkInfo?.state) {
            // Upload not yet created or still waiting on earlier steps counts as pre-processing,
            // with no percentage.
            null,
            WorkInfo.State.BLOCKED,
            WorkInfo.State.ENQUEUED -> JobProcessingState.PRE_PROCESSING to null

            WorkInfo.State.RUNNING -> {
                val uploadProgress = uploadWorkInfo.progress.getInt(KEY_UPLOAD_PROGRESS, 0)
                // Progress defaults to 0 until the worker reports any. At 100 the bytes are sent
                // but the worker is still running, so the job is waiting on the server. For
                // example, 57 shows UPLOADING at 57%.
                val state = if (uploadProgress < 100) {
                    JobProcessingState.UPLOADING
                } else {
                    JobProcessingState.PROCESSING_ON_SERVER
                }
                state to uploadProgress
            }

            WorkInfo.State.FAILED -> JobProcessingState.ERROR_UPLOADING to null
            WorkInfo.State.SUCCEEDED -> JobProcessingState.DONE to null
            // cancelling work will result in the cancelled state as well
            WorkInfo.State.CANCELLED -> JobProcessingState.CANCELED to null
        }
        cacheWorkInfo?.let {
            // Must come after the state mapping. A failed cache step also marks the upload FAILED,
            // which would otherwise read as ERROR_UPLOADING.
            if (it.state == WorkInfo.State.FAILED) {
                status = JobProcessingState.ERROR_UNSUPPORTED_FILE_TYPE
            }
        }
        val errorMsg = workInfoList
            .filter { workInfo -> workInfo.outputData.hasKeyWithValueOfType<String>(ERROR) }
            .map { workInfo -> workInfo.outputData.getString(ERROR) }
            .joinToString("\n")
        statusUpdate(
            JobUploadProgress(
                printJobTitle = resolvedFileName,
                processingState = status,
                uploadProgress = progressPct ?: 0,
                errorMessage = errorMsg,
            )
        )
        // A finished job reports nothing more, so the observer is removed.
        if (status.isFinished()) workInfosLiveData.removeObserver(observer)
    }

    /**
     * Start the upload with all the information given in the constructor
     */
    fun start() {
        // observeForever and removeObserver must be called on the main thread, so start and cancel
        // belong there.
        workInfosLiveData.observeForever(observer)
        continuation.enqueue()
    }

    /**
     * Stop the ongoing upload process and cleanup all state relating to it
     */
    fun cancel() {
        // The observer is removed first, so the CANCELLED states caused by the next call never
        // reach statusUpdate.
        workInfosLiveData.removeObserver(observer)
        WorkManager.getInstance(context)
            .cancelUniqueWork(uniqueWorkName)
    }

    /**
     * Given the arguments we add here we create a {@link OneTimeWorkRequest}
     * We pass the input data and an optional tag.
     *
     * @param[inputData] Data to pass to the Worker, defaults to one instance from
     *                   the initialisation
     * @param[tag] Tag by which we can find the Worker we desire
     */
    private inline fun <reified T : ListenableWorker> workRequest(
        inputData: Data = jobInputData,
        tag: String? = null,
    ) = OneTimeWorkRequestBuilder<T>()
        .setInputData(inputData)
        .run {
            // A null or empty tag builds the request without an extra tag.
            if (!tag.isNullOrEmpty()) {
                addTag(tag)
            } else {
                this
            }
        }
        .build()
}
