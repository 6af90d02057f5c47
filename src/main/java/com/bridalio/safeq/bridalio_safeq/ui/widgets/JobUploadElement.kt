/*
 * Renders one upload row of a job list from a single upload view model's state flow. Each emission
 * is destructured into title, processing state, percent and status message, which drive a leading
 * status slot and a text column. The slot shows a progress indicator while the job is active, a
 * retry button after an upload error, and a remove button for an unsupported file type. Retry goes
 * back to the view model, while removal is handed to the caller through onRemoveItem.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.ui.theme.error
import com.bridalio.safeq.bridalio_safeq.ui.theme.primary
import com.bridalio.safeq.bridalio_safeq.upload.state.IPrintJobUploadViewModel
import com.bridalio.safeq.bridalio_safeq.upload.state.JobProcessingState
import com.bridalio.safeq.bridalio_safeq.R

/**
 * Red close icon labelled with the remove-action accessibility string, used as the content of the
 * remove button for unsupported file types.
 */
@Composable
fun removeIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = stringResource(R.string.a11y_job_upload_remove_action),
        tint = Color.Red
    )
}

@Composable
fun JobUploadElement(
    jobListFileUploadViewModel: IPrintJobUploadViewModel,
    onRemoveItem: (IPrintJobUploadViewModel) -> Unit
) {
    Surface(
        modifier = Modifier
            .padding(vertical = 7.dp)
            .defaultMinSize(minHeight = 60.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(15.dp),
        elevation = 10.dp
    ) {
        // collectAsState subscribes to the view model's state flow, so every new value recomposes
        // this row.
        val uploadProgress = jobListFileUploadViewModel.state.collectAsState().value

        // Destructuring is positional: the state type's component functions must stay in the order
        // title, state, percent, status message, or these names bind the wrong fields.
        val (jobTitle, state, percent, statusMessage) = uploadProgress

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier
                .padding(start = 15.dp)
                .size(25.dp)) {
                when (state) {
                    JobProcessingState.UPLOADING,
                    JobProcessingState.PROCESSING_ON_SERVER,
                    JobProcessingState.PRE_PROCESSING -> {
                        // Only uploading passes a numeric progress, scaling the 0-100 percent to a
                        // fraction (42 becomes 0.42f); the server and pre-processing phases pass
                        // null.
                        SuperiorProgressIndicator(
                            progress = if (state == JobProcessingState.UPLOADING) percent / 100f else null,
                            color = Color.primary,
                            strokeWidth = 1.5.dp
                        )
                    }
                    JobProcessingState.ERROR_UPLOADING -> {
                        // Retry requeues this row's own last file; the description names the job,
                        // falling back to the generic job name when the title is null.
                        IconButton(onClick = { jobListFileUploadViewModel.requeueLastFile() }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_refresh),
                                contentDescription = stringResource(
                                    R.string.a11y_job_upload_retry_action,
                                    jobTitle ?: stringResource(id = R.string.generic_job_name)
                                ),
                                tint = Color.error
                            )
                        }
                    }
                    JobProcessingState.ERROR_UNSUPPORTED_FILE_TYPE -> {
                        // Removal is not done here: the view model is handed back to the caller,
                        // which owns the list.
                        IconButton(onClick = { onRemoveItem(jobListFileUploadViewModel) }) { removeIcon() }
                    }
                    JobProcessingState.DONE -> {

                    }
                    JobProcessingState.CANCELED -> {

                    }
                    else -> {

                    }
                }
            }
            Column(modifier = Modifier.padding(15.dp), verticalArrangement = Arrangement.Center) {
                // The title is black only once the job is done and gray in every other state.
                Text(
                    text = jobTitle ?: stringResource(id = R.string.generic_job_name),
                    color = if (state == JobProcessingState.DONE) Color.Black else Color.Gray,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis
                )
                // A null or empty status message falls back to the state's default text; only the
                // upload-error branch reads this value.
                val message = if (statusMessage.isNullOrEmpty()) getUploadStatusMessage(state) else statusMessage
                // The status line animates out once the job is done, leaving only the title.
                AnimatedVisibility(state != JobProcessingState.DONE) {
                    Text(
                        text = when (state) {
                            JobProcessingState.UPLOADING -> stringResource(
                                id = R.string.job_list_item_uploading, percent
                            )
                            JobProcessingState.ERROR_UPLOADING -> message ?: getUploadStatusMessage(state)
                            else -> getUploadStatusMessage(state)
                        },
                        modifier = Modifier.padding(top = 4.dp),
                        color = if (state.isError()) Color.Red else Color.Black,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
