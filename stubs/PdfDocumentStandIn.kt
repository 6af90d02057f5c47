package stubs

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the PDF renderer behind android.graphics.pdf.PdfDocument, whose native part
 * Robolectric lacks: a shadow that keeps each page's size and writes the pages as a PDF file.
 * The pages are blank; what was drawn on their canvas is not rendered. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private var document = 0L

    @Implementation
    fun nativeCreateDocument(): Long = handles.getAndIncrement().also {
        document = it
        pages[it] = mutableListOf()
    }

    @Implementation
    fun nativeFinishPage(document: Long) = Unit

    @Implementation
    fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        val sizes = pages.getValue(document)
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${sizes.indices.joinToString(" ") { "${it + 3} 0 R" }}] /Count ${sizes.size} >>"
        ) + sizes.map { (width, height) -> "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] >>" }
        val pdf = ByteArrayOutputStream()
        pdf.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { index, body ->
            pdf.size().also { pdf.write("${index + 1} 0 obj\n$body\nendobj\n".toByteArray()) }
        }
        val xref = pdf.size()
        pdf.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    @Implementation
    fun nativeClose(document: Long) {
        pages.remove(document)
    }

    companion object {
        private val handles = AtomicLong(1)
        private val pages = ConcurrentHashMap<Long, MutableList<Pair<Int, Int>>>()

        /** Answers with the native handle of a new canvas, which the page's canvas then wraps. */
        @Implementation
        @JvmStatic
        fun nativeStartPage(document: Long, pageWidth: Int, pageHeight: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            pages.getValue(document).add(pageWidth to pageHeight)
            return ReflectionHelpers.getField(Canvas(), "mNativeCanvasWrapper")
        }
    }
}
