/*
 * Holds one backend setup as a kotlinx serializable record, with each Uri field written and read
 * as a plain string through UriSerializer.
 */
package com.bridalio.safeq.bridalio_safeq.configuration

import android.net.Uri
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class Environment(
    val name: String,
    val isDeveloperOnly: Boolean = true,
    @Serializable(with = UriSerializer::class) val apiServer: Uri,
    @Serializable(with = UriSerializer::class) val issuer: Uri,
    val clientID: String,
    @Serializable(with = UriSerializer::class) val redirectUri: Uri,
    @Serializable(with = UriSerializer::class) val postLogoutRedirectUri: Uri,
    val scope: String,
    val allowInvalidCertificates: Boolean = false
) {
    fun serialize(): String {
        // Uses the default Json instance, so properties still at their default values are left out
        // of the output.
        return Json.encodeToString(this)
    }
}
