/*
 * Prints a web page to a PDF file by chaining WebView and print-framework callbacks inside one
 * suspended coroutine on the main thread. Loading the URL starts the chain. Page load leads to
 * layout, layout to opening the file, and the write ends it. The coroutine resumes normally only
 * when the write finishes. A failed layout or write resumes it with an IOException. A null error
 * text becomes the message "null" through Kotlin's nullable toString.
 */
package android.print

import android.content.Context
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Prints a web page to a PDF file through WebView's print adapter. It lives in android.print to
 * reach the constructors of the adapter's callbacks.
 */
object PdfConverter {
    /**
     * WebView must be created and driven on the main thread, hence Dispatchers.Main for the whole
     * conversion.
     */
    suspend fun convert(context: Context, url: String, file: File) = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val webView = WebView(context)
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, loadedUrl: String) {
                    val adapter = view.createPrintDocumentAdapter(file.name)
                    // The layout asks for A4 at 600 by 600 dpi, with zero minimum margins, so
                    // content may reach the page edge.
                    val attributes = PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build()
                    // There are no old attributes, no cancellation signal and no extras, so layout
                    // runs once against these attributes.
                    adapter.onLayout(null, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
                        override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                            // MODE_TRUNCATE cuts an existing file to zero first, so a shorter PDF
                            // leaves no old bytes behind.
                            val output = ParcelFileDescriptor.open(
                                file,
                                ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE
                            )
                            // The fresh CancellationSignal is never cancelled, so the adapter
                            // writes every page to the end.
                            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), output, CancellationSignal(),
                                object : PrintDocumentAdapter.WriteResultCallback() {
                                    override fun onWriteFinished(pages: Array<PageRange>) {
                                        // The descriptor is closed before resuming, so it is
                                        // released by the time the caller continues.
                                        output.close()
                                        continuation.resume(Unit)
                                    }

                                    override fun onWriteFailed(error: CharSequence?) {
                                        output.close()
                                        continuation.resumeWithException(IOException(error.toString()))
                                    }
                                })
                        }

                        override fun onLayoutFailed(error: CharSequence?) {
                            continuation.resumeWithException(IOException(error.toString()))
                        }
                    }, null)
                }
            }
            // Nothing else happens until onPageFinished fires for this load.
            webView.loadUrl(url)
        }
    }
}
