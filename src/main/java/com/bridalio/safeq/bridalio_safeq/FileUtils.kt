/*
 * Resolves a URI's media type and classifies the types the app rejects: audio, video, and any
 * application type other than PDF.
 */
package com.bridalio.safeq.bridalio_safeq

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

fun getMimeType(fileUri: Uri, context: Context): MediaType? {

    // The document provider's type wins; the extension lookup runs only when that type is missing
    // or unparsable.
    val mime = DocumentFile.fromSingleUri(context, fileUri)?.type?.toMediaTypeOrNull()
    if (mime != null) {
        return mime
    }

    val extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString())

    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())?.toMediaTypeOrNull()
}

/**
 * The receiver is nullable, so an unknown type (null) returns false, as do text and image types.
 */
fun MediaType?.isNotSupported(): Boolean {
    if (this?.type == "audio") {
        return true
    }
    if (this?.type == "video") {
        return true
    }
    if (this?.type == "application") {
        if (this.subtype != "pdf") {
            return true
        }
    }

    return false
}
