/*
 * Shared names for the upload pipeline: the work-name prefix, the tags that let the observer find
 * each stage's WorkInfo, and the Data keys that carry input, progress and errors between stages.
 */
package com.bridalio.safeq.bridalio_safeq.upload

object PipelineConstants {
    const val NOTIFICATION_ID = 4242
    /**
     * Prefix only; each job appends a random UUID.
     */
    const val JOB_UPLOAD_WORK_NAME = "job_upload_work"
    const val CACHE_LOCATION = "upload"

    const val TAG_CACHE = "TAG_CACHE"
    const val TAG_CONVERT = "TAG_CONVERT"
    const val TAG_UPLOAD = "TAG_UPLOAD"
    const val TAG_CLEANUP = "TAG_CLEANUP"

    // keys for input/output data
    const val KEY_FILE_URI = "input_file"
    const val KEY_FILE_NAME = "input_filename"
    const val KEY_FILE_MEDIA_TYPE = "FILE_MEDIA_TYPE"
    const val KEY_TEXT_CONTENT = "KEY_TEXT_CONTENT"
    const val KEY_CACHED_DIRECTORY_PATH = "cached_directory_path"
    const val KEY_CACHED_FILE_URI = "cached_file"
    const val KEY_IDENTIFIER = "KEY_IDENTIFIER"
    /**
     * A percent; 100 or above reads as server processing.
     */
    const val KEY_UPLOAD_PROGRESS = "KEY_UPLOAD_PROGRESS"
    const val ERROR = "ERROR"
}
