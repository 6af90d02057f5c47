/*
 * Checks whether a server's API answers by building a new Retrofit health client on each call,
 * rooted at the given URL. Callers choose the injected "insecure" OkHttpClient over the "secure"
 * one by allowing invalid certificates; only the status code of the reply is judged.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Singleton
class ServerAvailabilityVerifier @Inject constructor(
    @Named("secure") private val secureHttpClient: OkHttpClient,
    @Named("insecure") private val insecureHttpClient: OkHttpClient,
) {
    suspend fun isApiHealthy(serverUri: HttpUrl, allowInvalidCertificates: Boolean): Boolean {
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, so serverUri must
        // end with one.
        val healthApi = Retrofit.Builder()
            .baseUrl(serverUri)
            .client(if (allowInvalidCertificates) insecureHttpClient else secureHttpClient)
            .build()
            .create(HealthApi::class.java)

        // An unauthorized response still means the API is up and answering.
        return when (healthApi.getApiHealth().code()) {
            // Any other code, including other 2xx responses, reports the server as unhealthy.
            200, 401 -> true
            else -> false
        }
    }
}
