/*
 * Retrofit job endpoints, whose paths are relative to the environment's base URL. Callers pass the
 * full Authorization header value on each call.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface JobApi {
    /**
     * The folder value fills the {folder} path segment and is URL-encoded by Retrofit.
     */
    @GET("jobs/{folder}")
    suspend fun getJobs(
        @Header("Authorization") authorization: String,
        @Path("folder") folder: String
    ): Response<List<Job>>

    @Multipart
    @POST("jobs")
    suspend fun uploadJob(
        @Header("Authorization") authorization: String,
        @Part file: MultipartBody.Part
    ): Response<PrintJobMetadata>
}
