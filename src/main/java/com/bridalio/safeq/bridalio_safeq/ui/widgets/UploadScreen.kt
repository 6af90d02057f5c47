/*
 * Renders the upload progress screen for one print job. The view model's state flow is collected
 * and split into a processing state, a percentage and an optional server message. The status text
 * is pushed into a scrolling message history that fades older lines, and a spinner shows while the
 * job runs. When the state is finished, the spinner gives way to an animated checkmark, and a
 * cancel link at the bottom calls back to the caller.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.theme.primary
import com.bridalio.safeq.bridalio_safeq.upload.state.JobProcessingState
import com.bridalio.safeq.bridalio_safeq.upload.state.JobUploadProgress
import com.bridalio.safeq.bridalio_safeq.upload.state.PrintJobUploadViewModel
import kotlinx.coroutines.launch

@Composable
fun UploadScreen(
    printJobUploadViewModel: PrintJobUploadViewModel, onCancel: () -> Unit
) {

    // Each new progress value emitted by the view model's state flow recomposes the component
    // below.
    val jobProgress by printJobUploadViewModel.state.collectAsState()

    UploadComponent(jobProgress, onCancel)
}

@Composable
private fun UploadComponent(
    progress: JobUploadProgress, onCancel: () -> Unit
) {
    // Destructuring follows the component order of JobUploadProgress; the first component is
    // ignored and the last is the optional server message.
    val (_, state, uploadProgress, message) = progress
    var statusMessage = getUploadStatusMessage(state)

    // When the job is finished and the server sent a non-blank message, that message replaces the
    // predefined text; while the job runs, or when the message is null or blank, the state's own
    // string is used.
    if (state.isFinished() && !message.isNullOrBlank()) {
        statusMessage = message //overwrite predefined message on completion
    }

    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        CloudsTop()

        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(Modifier.height(240.dp))

            TextScrollView(statusMessage)

            JobUploadProgressIndicator(state, uploadProgress)
        }

        CancelButton(onCancel)
    }
}

@Composable
private fun JobUploadProgressIndicator(state: JobProcessingState, uploadProgress: Int) {
    // Spinner and checkmark boxes both fill the space and center their content, so they overlap;
    // the spinner is composed only until the state is finished.
    if (!state.isFinished()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 35.dp),
            contentAlignment = Alignment.Center
        ) {
            if (state == JobProcessingState.UPLOADING) {
                Text(
                    text = stringResource(R.string.upload_progress, uploadProgress),
                    color = Color.primary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                CircularProgressIndicator(
                    progress = uploadProgress / 100f,
                    modifier = Modifier.size(75.dp),
                    color = colorResource(id = R.color.primary),
                    strokeWidth = 2.dp
                )
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(75.dp),
                    color = colorResource(id = R.color.primary),
                    strokeWidth = 2.dp
                )
            }
        }
    }
    val image = AnimatedImageVector.animatedVectorResource(R.drawable.upload_checkmark_animation)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 35.dp), contentAlignment = Alignment.Center
    ) {
        // The painter animates toward its end frame whenever isFinished turns true, so the
        // checkmark plays at the moment the job finishes.
        val painter = rememberAnimatedVectorPainter(image, state.isFinished())
        Icon(
            painter = painter, contentDescription = stringResource(R.string.job_submitted),
            modifier = Modifier.size(50.dp), tint = Color.primary
        )
    }
}


@Composable
fun TextScrollView(message: String) {
    val lazyState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Starts with two blank rows ahead of the first message. Entries are only appended, so the
    // list grows by one each time the message changes.
    val messages = remember { mutableStateListOf("", "") }

    // Keyed on the message, so a message identical to the previous one is neither added again nor
    // scrolled to.
    LaunchedEffect(key1 = message) {
        messages.add(message)
        coroutineScope.launch {
            // The scroll distance is the last visible item's height times the item count, which
            // overshoots; scrolling stops at the end of the list. For example, 50 px items and 4
            // entries request 200 px.
            lazyState.animateScrollBy(
                (lazyState.layoutInfo.visibleItemsInfo.last().size * lazyState.layoutInfo.totalItemsCount).toFloat(),
                tween(easing = FastOutSlowInEasing, durationMillis = 1000)
            )
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp),
        state = lazyState,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        itemsIndexed(messages) { index, message ->
            val visibilityState = remember {
                // Recomputed whenever the list layout changes. Alpha is the item's bottom edge
                // divided by the viewport height, capped at 1. In a 400 px viewport, an item with
                // offset 100 and size 60 gets 160 / 400 = 0.4. Items that are not visible get 0,
                // so older lines fade as they move up.
                derivedStateOf {
                    val visibleElement =
                        lazyState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
                    visibleElement?.let {
                        minOf(
                            1f,
                            (it.offset + it.size).toFloat() / lazyState.layoutInfo.viewportSize.height
                        )
                    } ?: 0f
                }
            }
            Box(
                contentAlignment = Alignment.Center
            ) {
                Text(
                    message,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .alpha(visibilityState.value),
                    textAlign = TextAlign.Center,
                    color = Color.primary,
                    fontSize = 18.sp
                )
            }
        }
    }
}

@Composable
fun CancelButton(onClick: () -> Unit) {
    // The box fills the screen, and the text aligns itself to the bottom center regardless of the
    // box's top-start default.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(stringResource(id = R.string.cancel),
            modifier = Modifier.padding(bottom = 20.dp).align(Alignment.BottomCenter)
                .clickable { onClick() },
            color = colorResource(R.color.function),
            fontSize = 13.sp,
            fontStyle = FontStyle.Normal)
    }
}

/**
 * Must be composable because it resolves strings through stringResource. The when covers every
 * processing state as an expression, so a new state will not compile until it gets a string here.
 */
@Composable
fun getUploadStatusMessage(processingState: JobProcessingState): String {
    val resId = when (processingState) {
        JobProcessingState.PRE_PROCESSING -> R.string.job_upload_state_preprocessing
        JobProcessingState.UPLOADING -> R.string.job_upload_state_uploading
        JobProcessingState.PROCESSING_ON_SERVER -> R.string.job_upload_state_processing_on_server
        JobProcessingState.ERROR_UNSUPPORTED_FILE_TYPE -> R.string.unsupported_file_type
        JobProcessingState.ERROR_UPLOADING -> R.string.job_upload_state_error
        JobProcessingState.DONE -> R.string.job_upload_state_done
        JobProcessingState.CANCELED -> R.string.job_upload_state_canceled
    }
    return stringResource(resId)
}


/**
 * Each click picks a random processing state; an uploading pick also gets a random percentage from
 * 0 to 100, so every branch of the indicator can be checked in the preview.
 */
@Preview
@Composable
fun ComposableUploadPreview() {
    Column {
        val state = remember {
            mutableStateOf(
                JobUploadProgress(
                    null, JobProcessingState.PRE_PROCESSING, 0, null
                )
            )
        }

        Button(onClick = {
            state.value = state.value.copy(processingState = JobProcessingState.values().random())

            if (state.value.processingState == JobProcessingState.UPLOADING) {
                state.value = state.value.copy(uploadProgress = (0..100).random())
            }
        }) {
            Text(text = "Change state")
        }

        UploadComponent(progress = state.value, onCancel = {})
    }
}

@Composable
fun FileDropArea() {

    // The counter is remembered state, so each click increments it and survives recomposition;
    // nothing on screen reads it.
    val counter = remember {
        mutableStateOf(0)
    }

    Button(onClick = {counter.value++}) {
        Text(text = "Click me for state change")
    }

}
