package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Saves [isOpen] and [wasDismissed] into the [UnsupportedFileTypeDialogState], a variable to hold whether the dialog
 * is opened and/or dismissed. When a [isOpen] is [true] the dialog is visible.
 */
class UnsupportedFileTypeDialogState(
    isOpen: Boolean,
    wasDismissed: Boolean
) {
    /**
     * Backed by Compose state, so reads such as the isOpen check recompose when the dialog opens
     * or closes.
     */
    var isOpen by mutableStateOf(isOpen)
    var wasDismissed by mutableStateOf(wasDismissed)
}
