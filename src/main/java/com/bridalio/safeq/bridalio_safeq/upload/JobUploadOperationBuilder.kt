/*
 * Hilt-injected factory that supplies the application Context to JobUploadOperations. Callers then
 * pass only the values for each job and a progress callback. Each build call creates a new,
 * independent operations object.
 */
package com.bridalio.safeq.bridalio_safeq.upload

import android.content.Context
import android.net.Uri
import com.bridalio.safeq.bridalio_safeq.upload.state.JobUploadProgress
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import okhttp3.MediaType

class JobUploadOperationBuilder @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun build(
        fileUri: Uri?,
        mediaType: MediaType?,
        textContent: String?,
        fileName: String?,
        statusUpdate: (JobUploadProgress) -> Unit
    ): JobUploadOperations {
        return JobUploadOperations(
            context,
            fileUri,
            mediaType,
            textContent,
            fileName,
            statusUpdate
        )
    }
}
