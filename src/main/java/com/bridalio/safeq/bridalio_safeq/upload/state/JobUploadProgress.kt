/*
 * Snapshot published through the view model's state flow; defaults mean no title, pre-processing,
 * zero progress, no error.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

data class JobUploadProgress(
        val printJobTitle: String? = null,
        val processingState: JobProcessingState = JobProcessingState.PRE_PROCESSING,
        val uploadProgress: Int = 0,
        val errorMessage: String? = null)
