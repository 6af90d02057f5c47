/*
 * Builds a TLS trust manager and socket factory that accept every server certificate chain, plus
 * an OkHttp builder extension that installs them together with a host name check that accepts
 * every host.
 */
package com.bridalio.safeq.bridalio_safeq

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Basically a do nothing TrustManager.
 */
val naiveTrustManager: X509TrustManager = object: X509TrustManager {
    override fun checkClientTrusted(certs: Array<out X509Certificate>, authType: String) {}

    override fun checkServerTrusted(certs: Array<out X509Certificate>, authType: String) {}

    override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
}

val insecureSocketFactory: SSLSocketFactory = SSLContext
    .getInstance("TLS")
    .apply {
        init(null, arrayOf<TrustManager>(naiveTrustManager), SecureRandom())
    }
    .socketFactory

fun OkHttpClient.Builder.ignoreAllSSLErrors(): OkHttpClient.Builder {
    // OkHttp requires the trust manager to be passed alongside a custom socket factory.
    sslSocketFactory(insecureSocketFactory, naiveTrustManager)
    // Returning true for every host skips matching the certificate to the requested host name.
    hostnameVerifier { _, _ -> true }
    return this
}
