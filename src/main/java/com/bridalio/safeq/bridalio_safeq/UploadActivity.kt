/*
 * Runs one file upload behind authentication, then closes. Authentication callbacks are registered
 * in onCreate and unregistered in onDestroy. The upload logic runs only inside
 * AuthenticatedContent: the intent's file is queued, the screen follows the view model's state,
 * and reaching DONE or cancelling finishes and removes the task.
 */
package com.bridalio.safeq.bridalio_safeq

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.UserStateViewModel
import com.bridalio.safeq.bridalio_safeq.ui.AuthenticatedContent
import com.bridalio.safeq.bridalio_safeq.ui.widgets.UploadScreen
import com.bridalio.safeq.bridalio_safeq.upload.state.JobProcessingState
import com.bridalio.safeq.bridalio_safeq.upload.state.PrintJobUploadViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay

/**
 * The upload service activity. It works only within a context
 * of uploading a file to safeQ queues.
 *
 * The file from the launching intent is queued once the
 * authenticated content is shown, see
 * {@link PrintJobUploadViewModel#queueFileFromIntent(Intent)}.
 * The activity closes shortly after processing is done.
 */
@AndroidEntryPoint(ComponentActivity::class)
class UploadActivity : Hilt_UploadActivity() {

    /**
     * These view models are scoped to this activity, so the upload state survives recomposition
     * and configuration changes.
     */
    private val userState: UserStateViewModel by viewModels()
    private val environmentViewModel: EnvironmentViewModel by viewModels()
    private val printJobUploadViewModel: PrintJobUploadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userState.registerAuthenticationCallbacks(this)

        setContent {
            AuthenticatedContent(
                environmentViewModel = environmentViewModel,
                userState = userState,
            ) {

                // Keyed on the intent, so the file is queued once per intent rather than on every
                // recomposition.
                LaunchedEffect(intent) {
                    printJobUploadViewModel.queueFileFromIntent(intent)
                }

                val uploadUIState by printJobUploadViewModel.state.collectAsState()

                // The delayed exit starts only once the state reaches DONE, and its intent key
                // keeps later recompositions from restarting it.
                if (uploadUIState.processingState == JobProcessingState.DONE) {
                    LaunchedEffect(intent) {
                        delay(2500)
                        exitActivity()
                    }
                }

                // The trailing lambda is the cancel action, which stops the upload before the
                // activity closes.
                UploadScreen(printJobUploadViewModel) {
                    printJobUploadViewModel.cancelUpload()
                    exitActivity()
                }
            }
        }
    }

    fun exitActivity() {
        finishAndRemoveTask()
    }

    override fun onDestroy() {
        // This mirrors the registration in onCreate.
        userState.unregisterAuthenticationCallbacks()
        super.onDestroy()
    }

}
