/*
 * Serializable print job record, whose two UUID fields are written as plain strings through
 * UUIDSerializer.
 */
package com.bridalio.safeq.bridalio_safeq.repository

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class PrintJobMetadata(
    @Serializable(UUIDSerializer::class) val spoolerId: UUID,
    @Serializable(UUIDSerializer::class) val jobId: UUID,
    val jobTitle: String,
)
