/*
 * Lets kotlinx serialization carry android.net.Uri as a JSON string.
 */
package com.bridalio.safeq.bridalio_safeq.configuration

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UriSerializer : KSerializer<Uri> {
    /**
     * A STRING primitive descriptor writes the value as a bare JSON string, not an object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Uri", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Uri {
        // Uri.parse does not validate, so bad strings surface only when the Uri is used.
        return Uri.parse(decoder.decodeString())
    }
    override fun serialize(encoder: Encoder, value: Uri) {
        encoder.encodeString(value.toString())
    }
}
