/*
 * Contract for queuing a file by URI or share intent, canceling or retrying it, and observing
 * progress through state.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow

interface IPrintJobUploadViewModel {
    val state: MutableStateFlow<JobUploadProgress>

    fun queueFile(fileUri: Uri?)
    fun queueFileFromIntent(intent: Intent?)
    fun cancelUpload()
    fun requeueLastFile()
}
