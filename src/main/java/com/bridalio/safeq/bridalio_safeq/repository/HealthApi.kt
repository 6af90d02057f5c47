/*
 * Retrofit call to the health endpoint; callers use only the status.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import retrofit2.Response
import retrofit2.http.GET

interface HealthApi {
    @GET("health")
    suspend fun getApiHealth(): Response<Unit>
}
