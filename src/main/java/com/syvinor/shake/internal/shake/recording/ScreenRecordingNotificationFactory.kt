/*
 * Builds the notification shown while screen recording runs, registering its channel before every
 * build so the notification always has a channel to post to.
 */
package com.syvinor.shake.internal.shake.recording

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class ScreenRecordingNotificationFactory(private val context: Context) {
    /**
     * Creating a channel whose id already exists does not fail, so this can run on every build;
     * the null sound keeps the channel silent.
     */
    private fun createNotificationChannel() {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel =
            NotificationChannel("screen_recording", "Screen recording", importance)
        channel.setSound(null, null)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The channel id passed to the builder must match the one created above; setDefaults(0) and a
     * single zero vibrate entry keep the notification from sounding or vibrating by default.
     */
    fun buildNotification(): Notification {
        createNotificationChannel()

        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(context.getString(R.string.shake_sdk_notification_screen_recording_message))

        return NotificationCompat.Builder(context, "screen_recording")
            .setSmallIcon(R.drawable.shake_sdk_ic_notification_screen_recording)
            .setContentTitle(context.getString(R.string.shake_sdk_notification_screen_recording_title))
            .setColor(ContextCompat.getColor(context, R.color.shake_sdk_error_color))
            .setStyle(bigTextStyle)
            .setDefaults(0)
            .setVibrate(longArrayOf(0))
            .build()
    }
}
