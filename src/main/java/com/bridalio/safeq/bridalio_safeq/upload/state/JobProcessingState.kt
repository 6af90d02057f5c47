/*
 * Lists the stages a print job upload moves through. The two error states, DONE and CANCELED count
 * as finished, but only the two error states count as errors.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

enum class JobProcessingState {
    PRE_PROCESSING,
    UPLOADING,
    PROCESSING_ON_SERVER,

    ERROR_UNSUPPORTED_FILE_TYPE,
    ERROR_UPLOADING,

    DONE,
    CANCELED
    ;

    /**
     * The three in-progress states fall to else and return false.
     */
    fun isFinished(): Boolean = when (this) {
            ERROR_UPLOADING -> true
            DONE -> true
            CANCELED -> true
            ERROR_UNSUPPORTED_FILE_TYPE -> true
            else -> false
        }

    fun isError(): Boolean = when (this) {
            ERROR_UPLOADING -> true
            ERROR_UNSUPPORTED_FILE_TYPE -> true
            else -> false
        }
}
