/*
 * Looks up backend setups by API server URI, with a default fallback.
 */
package com.bridalio.safeq.bridalio_safeq.configuration

import android.net.Uri

class Environments(environments: List<Environment>) {
    private val environments = mutableMapOf<Uri, Environment>()

    init {
        // For duplicate API servers, the later entry wins.
        environments.forEach { environment ->
            this.environments[environment.apiServer] = environment
        }
    }

    fun getAllEnvironments() = environments.values.toList()

    /**
     * A null or unknown URI yields the first entry, and an empty map makes first() throw.
     */
    fun getEnvironment(uri: Uri? = null) = environments[uri] ?: environments.values.first()
}
