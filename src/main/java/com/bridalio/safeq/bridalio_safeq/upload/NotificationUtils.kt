@file:JvmName("NotificationUtils")

package com.bridalio.safeq.bridalio_safeq.upload

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Notification
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import com.bridalio.safeq.bridalio_safeq.R
import java.util.UUID

/**
 * Create an ongoing notification which stays until Worker has either finished processing
 *
 * @param[context] Used to resolve strings and system services
 * @param[workRequestId] Tied to the notification to be able to cancel the operation
 * @param[notificationTitle] Title shown in the body of the notification
 * @param[progress] Progress in percent, or null for an indeterminate progress bar
 */
fun createNotification(
    context: Context,
    workRequestId: UUID,
    notificationTitle: String,
    progress: Int? = null,
): Notification {
    // All notifications share one channel id taken from resources.
    val channelId = context.getString(R.string.notification_channel_id)
    val cancelText = context.getString(R.string.cancel)
    val channelName = context.getString(
        R.string.notification_channel_name,
        context.getString(R.string.app_name)
    )

    // Make this notification ongoing and cancelable. This will cancel
    // our Worker and as a result we should update our UI!
    val intent = WorkManager.getInstance(context).createCancelPendingIntent(workRequestId)

    // Some settings required on the notifications for Android Oreo and above
    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.stat_sys_upload)
        .setContentTitle(notificationTitle)
        .setTicker(notificationTitle)
        .setOngoing(true)
        .addAction(android.R.drawable.ic_delete, cancelText, intent)
        .run {
            // A null progress gives an indeterminate bar. While it is indeterminate, the 100/100
            // values are not shown.
            if (progress != null) setProgress(
                /* Total = */ 100,
                /* Progress = */ progress,
                /* IndeterminateProgress = */ false,
            )
            else setProgress(
                /* Total = */ 100,
                /* Progress = */ 100,
                /* IndeterminateProgress = */ true,
            )
        }
        .apply {
            // Notification channels exist only from Android O. Older versions build the
            // notification without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setChannelId(createNotificationChannel(context, channelId, channelName).id)
            }
        }
    return builder.build()
}

/**
 * Create a notification channel which allows us to manage
 * how we use notifications
 */
fun createNotificationChannel(
    context: Context,
    channelId: String,
    name: String,
    // High importance so the user sees the notification
    notificationImportance: Int = NotificationManager.IMPORTANCE_HIGH
): NotificationChannel {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // create the channel
    val notificationChannel = NotificationChannel(channelId, name, notificationImportance)

    // Calling this for every notification does not duplicate the channel, because an existing id
    // is reused.
    notificationManager.createNotificationChannel(notificationChannel)
    return notificationChannel
}
