/*
 * Builds a new PrintJobUploadViewModel on each assemble call, sharing the injected operation
 * builder, constructing it directly rather than through a ViewModelProvider.
 */
package com.bridalio.safeq.bridalio_safeq.upload.state

import com.bridalio.safeq.bridalio_safeq.upload.JobUploadOperationBuilder
import javax.inject.Inject

class UploadItemViewModelFactory @Inject constructor(
        val jobUploadOperationBuilder: JobUploadOperationBuilder) : IUploadItemViewModelFactory {
    override fun assemble(): IPrintJobUploadViewModel
            = PrintJobUploadViewModel(jobUploadOperationBuilder)
}
