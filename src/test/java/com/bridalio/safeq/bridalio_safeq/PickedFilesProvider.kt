package com.bridalio.safeq.bridalio_safeq

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Robolectric

/**
 * Plays the app that Android's file picker takes files from: serves the files that a test made
 * in files/picked as content URIs, with their names and types.
 */
class PickedFilesProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * Only the last path segment counts, so uriOf("report.pdf") reads filesDir/picked/report.pdf;
     * context is set once Robolectric attaches the provider.
     */
    private fun file(uri: Uri) = File(context!!.filesDir, "picked/${uri.lastPathSegment}")

    /**
     * The type comes from the extension: song.mp3 gives audio/mpeg, and any extension missing from
     * TYPES gives application/octet-stream.
     */
    override fun getType(uri: Uri) = TYPES[file(uri).extension] ?: "application/octet-stream"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // With no projection, the cursor gets one row holding the display name and the size in
        // bytes.
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns).apply {
            addRow(columns.map {
                when (it) {
                    OpenableColumns.DISPLAY_NAME -> file(uri).name
                    OpenableColumns.SIZE -> file(uri).length()
                    // Any other requested column is null, so the row always holds one value per
                    // column.
                    DocumentsContract.Document.COLUMN_MIME_TYPE -> getType(uri)
                    else -> null
                }
            })
        }
    }

    /**
     * The mode is ignored, and the file always opens read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?) = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = throw UnsupportedOperationException()

    companion object {
        const val AUTHORITY = "org.example.files"
        private val TYPES = mapOf("pdf" to "application/pdf", "png" to "image/png", "mp3" to "audio/mpeg", "zip" to "application/zip")

        fun uriOf(name: String): Uri = Uri.parse("content://$AUTHORITY/$name")

        /** Makes two PDFs (one of 4 MB), a PNG picture and an MP3 song, and registers the provider that serves them. */
        fun install(context: Context) {
            Robolectric.setupContentProvider(PickedFilesProvider::class.java, AUTHORITY)
            val folder = File(context.filesDir, "picked").apply { mkdirs() }
            File(folder, "report.pdf").writeText("%PDF-1.4\n%%EOF\n")
            // A 40×20 RGB image; a new BufferedImage has all-zero pixels, so it is black.
            ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", File(folder, "picture.png"))
            File(folder, "song.mp3").writeBytes(ByteArray(64))
            // 9 header bytes followed by 4 shl 20 = 4,194,304 zero bytes make a file of 4,194,313
            // bytes.
            File(folder, "book.pdf").writeBytes("%PDF-1.4\n".toByteArray() + ByteArray(4 shl 20))
        }
    }
}
