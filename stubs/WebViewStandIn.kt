package stubs

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import android.webkit.WebView
import java.io.FileOutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Stand-in for WebView's page loading and printing, which Robolectric's WebView does not do: a
 * shadow that reports every loaded page finished to the WebViewClient, and a print adapter that
 * lays the page out on one page of the asked media size and writes it as a PDF file. The page is
 * blank; it is neither fetched nor rendered. Registered in src/test/resources/robolectric.properties.
 */
@Implements(WebView::class)
class WebViewStandIn : ShadowWebView() {
    @Implementation
    override fun loadUrl(url: String) {
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url)
    }

    @Implementation
    fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
        private lateinit var attributes: PrintAttributes

        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback,
            extras: Bundle?
        ) {
            attributes = newAttributes
            callback.onLayoutFinished(PrintDocumentInfo.Builder(documentName).setPageCount(1).build(), true)
        }

        override fun onWrite(
            pages: Array<PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            val document = PrintedPdfDocument(RuntimeEnvironment.getApplication(), attributes)
            document.finishPage(document.startPage(0))
            document.writeTo(FileOutputStream(destination.fileDescriptor))
            document.close()
            callback.onWriteFinished(arrayOf(PageRange(0, 0)))
        }
    }
}
