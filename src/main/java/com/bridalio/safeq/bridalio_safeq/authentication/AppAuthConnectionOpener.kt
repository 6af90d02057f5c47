/*
 * Opens the HttpURLConnection for AppAuth requests with a 15 s connect timeout and a 10 s read
 * timeout. Plain http is refused unless insecure is true. When insecure is true, HTTPS connections
 * get the shared insecureSocketFactory and a hostname verifier that accepts any host.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

import android.net.Uri
import com.bridalio.safeq.bridalio_safeq.insecureSocketFactory
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection

class AppAuthConnectionOpener @Inject constructor() : IAppAuthConnectionOpener {
    override operator fun invoke(uri: Uri, insecure: Boolean): HttpURLConnection {
        // Only the exact "http" scheme is rejected; every other scheme passes this check.
        if (uri.scheme == "http" && !insecure) {
            throw IllegalArgumentException("Only https connections are permitted")
        }

        val conn = URL(uri.toString()).openConnection() as HttpURLConnection
        conn.connectTimeout = TimeUnit.SECONDS.toMillis(15).toInt()
        conn.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
        // A redirect response comes back to the caller instead of being followed.
        conn.instanceFollowRedirects = false

        // In insecure mode, certificate and hostname checks are skipped
        if (conn is HttpsURLConnection && insecure) {
            conn.sslSocketFactory = insecureSocketFactory
            conn.hostnameVerifier = HostnameVerifier { _, _ -> true }
        }

        return conn
    }
}
