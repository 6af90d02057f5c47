/*
 * Adds a Bearer token to every JobApi call and streams uploads with progress. The token is fetched
 * from UserAuthenticationService on each request. Uploads go as a multipart part named "file"
 * carrying the file's name. The body copies the file in chunks and reports a percentage after each
 * one.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import retrofit2.Response

class JobsRepository @Inject constructor(
    private val userAuthenticationService: UserAuthenticationService,
    private val jobApi: JobApi,
) {
    suspend fun getJobList(folder: String): Response<List<Job>> =
        jobApi.getJobs(authorization(), folder)

    /**
     * Reports the share of the file written to the connection, in percent.
     */
    suspend fun uploadJob(file: File, onProgress: (Int) -> Unit): Response<PrintJobMetadata> =
        jobApi.uploadJob(
            authorization(),
            MultipartBody.Part.createFormData("file", file.name, ProgressRequestBody(file, onProgress))
        )

    private suspend fun authorization() = "Bearer ${userAuthenticationService.getAccessToken()}"

    private class ProgressRequestBody(
        private val file: File,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType = "application/octet-stream".toMediaType()

        /**
         * The file length is read on each call and becomes the body's Content-Length.
         */
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val length = contentLength()
            var written = 0L
            file.source().use { source ->
                while (true) {
                    // Up to 8192 bytes are read straight into the sink's buffer, and emit pushes
                    // them on before progress is reported. For a 20000-byte file, the reports are
                    // 40, 81, then 100.
                    val read = source.read(sink.buffer, 8192)
                    // For an empty file the first read returns -1, so onProgress is never called
                    // and the division by a zero length never runs.
                    if (read == -1L) break
                    sink.emit()
                    written += read
                    onProgress((written * 100 / length).toInt())
                }
            }
        }
    }
}
