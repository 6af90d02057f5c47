/*
 * Serializable job entry from a folder listing, holding only its title.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import kotlinx.serialization.Serializable

@Serializable
data class Job(val jobTitle: String)
