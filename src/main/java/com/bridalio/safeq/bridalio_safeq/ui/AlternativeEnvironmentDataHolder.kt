/*
 * Holds Compose observable state for editing alternative environment settings, turning each
 * nullable constructor value into an initial text field value or flag.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

class AlternativeEnvironmentDataHolder(identityProvider: Uri?, apiEndpoint: Uri?, clientId: String?, allowInvalidCertificate: Boolean?) {
    /**
     * A null Uri yields an empty field; otherwise its toString text is shown.
     */
    val identityProvider =  mutableStateOf(TextFieldValue(identityProvider?.toString() ?: ""))
    val apiEndpoint =  mutableStateOf(TextFieldValue(apiEndpoint?.toString() ?: ""))
    val clientId =  mutableStateOf(TextFieldValue(clientId ?: ""))
    /**
     * A null flag starts as false rather than null.
     */
    val allowInvalidCertificate = mutableStateOf(allowInvalidCertificate ?: false)
}
