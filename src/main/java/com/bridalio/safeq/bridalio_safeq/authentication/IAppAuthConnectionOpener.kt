/*
 * Opens an HttpURLConnection for a URI and is called like a function.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

import android.net.Uri
import java.net.HttpURLConnection

interface IAppAuthConnectionOpener {
    operator fun invoke(uri: Uri, insecure: Boolean): HttpURLConnection
}
