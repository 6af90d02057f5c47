/*
 * Abstraction that yields an IPrintJobUploadViewModel on each assemble call.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

interface IUploadItemViewModelFactory {
    fun assemble(): IPrintJobUploadViewModel
}
