/*
 * Keeps at most one upload operation alive. Every new file, whether queued by URI, shared through
 * an intent or requeued, first cancels the current operation, then builds and starts a new one.
 * That new operation's callback replaces the state flow's value. Only direct queueFile calls
 * record lastFile, so requeueLastFile repeats the last of those and never a shared file.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import com.bridalio.safeq.bridalio_safeq.upload.JobUploadOperationBuilder
import com.bridalio.safeq.bridalio_safeq.upload.JobUploadOperations
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * A [ViewModel] that handles job uploads.
 *
 *
 * This viewModel provides [MutableStateFlow] of [JobUploadProgress] to
 * notify about internal print job processing state. See [JobUploadProgress] for more details.
 */
class PrintJobUploadViewModel @Inject constructor(private val jobUploadOperationBuilder: JobUploadOperationBuilder)
    : ViewModel(), IPrintJobUploadViewModel {

    /**
     * Starts at the default snapshot: pre-processing with zero progress.
     */
    override val state = MutableStateFlow(JobUploadProgress())

    private var lastFile: Uri? = null

    private var jobUploadOperation: JobUploadOperations? = null

    override fun queueFileFromIntent(intent: Intent?) {
        if (intent==null) return

        // Only ACTION_SEND is handled; any other action is silently ignored.
        when (intent.action) {
            Intent.ACTION_SEND -> uploadFiles(intent)
        }
    }

    override fun queueFile(fileUri: Uri?) {
        lastFile = fileUri
        processFile(fileUri)
    }

    private fun uploadFiles(processFileIntent: Intent) {
        // A stream extra that is not a Uri casts to null rather than throwing.
        val fileUri = processFileIntent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        // A missing or unparsable MIME type yields a null media type.
        val mediaType = processFileIntent.type?.toMediaTypeOrNull()
        val textStream = processFileIntent.getStringExtra(Intent.EXTRA_TEXT)
        val streamName = processFileIntent.getStringExtra(Intent.EXTRA_SUBJECT)
        processFile(fileUri, mediaType, textStream, streamName)
    }

    override fun cancelUpload() {
        jobUploadOperation?.cancel()
    }

    /**
     * Cancelling here stops the operation from pushing states after the view model is cleared.
     */
    override fun onCleared() {
        jobUploadOperation?.cancel()
        super.onCleared()
    }

    override fun requeueLastFile() {
        queueFile(lastFile)
    }

    private fun processFile(fileUri: Uri?, mediaType: MediaType? = null, textContent: String? = null, fileName: String? = null) {
        // The previous operation is cancelled before the replacement starts, so two uploads never
        // feed the same flow.
        jobUploadOperation?.cancel()
        jobUploadOperation = jobUploadOperationBuilder.build(fileUri, mediaType, textContent, fileName) { state.value = it }
                .also { it.start() }
    }
}
