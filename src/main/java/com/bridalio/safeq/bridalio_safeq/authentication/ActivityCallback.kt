/*
 * Lets a coroutine start an activity and suspend until its result comes back. The launcher is
 * registered when this object is built, and AndroidX requires that to happen before the activity
 * reaches STARTED. invoke stores the continuation and then launches the intent; the registered
 * callback later resumes that continuation. unregister releases the launcher and drops any pending
 * continuation.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ActivityCallback(
    activity: ComponentActivity
) {
    /**
     * Holds only the continuation of the latest invoke, so a second call before a result replaces
     * the first.
     */
    private var resultContinuation: CancellableContinuation<Intent>? = null

    private val activityResultLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        Log.i(TAG, "Authentication callback for activity ${activity.javaClass.simpleName}")
        val data = result.data
        // A non-OK result code, or OK with no data, resumes with a failure, so invoke throws.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            resultContinuation?.resumeWith(Result.success(data))
        } else {
            resultContinuation?.resumeWith(Result.failure(Exception("Result data was null")))
        }
    }

    suspend operator fun invoke(intent: Intent): Intent = suspendCancellableCoroutine { continuation ->
        resultContinuation = continuation

        activityResultLauncher.launch(intent)

        continuation.invokeOnCancellation {
            resultContinuation = null
        }
    }

    fun unregister() {
        activityResultLauncher.unregister()
        resultContinuation = null
    }

    companion object {
        private const val TAG = "ActivityCallback"
    }
}
