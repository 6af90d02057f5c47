package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.AlertWindow

/**
 * Renders [AlertWindow] with [R.string.unprintable_file] and [R.string.got_it] and,
 * on button click or dismiss, closes the dialog by updating [UnsupportedFileTypeDialogState]
 */
@Composable
fun UnsupportedFileDialog(dialogState: UnsupportedFileTypeDialogState) {
    // Remembered once, so dismiss and button click share one lambda, which keeps acting on the
    // first dialogState passed in.
    val onDismissHandler = remember {
        {
            dialogState.isOpen = false
            dialogState.wasDismissed = true
        }
    }
    // Render [AlertWindow] within [Dialog] when the [UnsupportedFileTypeDialogState.isOpen] is true
    if (dialogState.isOpen) {
        Dialog(
            onDismissRequest = onDismissHandler,
        ) {
            AlertWindow(
                message = stringResource(R.string.unprintable_file),
                buttonLabel = stringResource(R.string.got_it),
                onButtonClick = onDismissHandler,
            )
        }
    }
}

/**
 * Returns a remembered [UnsupportedFileTypeDialogState] that starts with the given [isOpen] and
 * [wasDismissed] values; afterwards only the state's holders change it.
 */
@Composable
fun rememberUnsupportedFileTypeDialogState(
    isOpen: Boolean,
    wasDismissed: Boolean,
): UnsupportedFileTypeDialogState {
    return remember {
        UnsupportedFileTypeDialogState(
            isOpen = isOpen,
            wasDismissed = wasDismissed,
        )
    }
}
