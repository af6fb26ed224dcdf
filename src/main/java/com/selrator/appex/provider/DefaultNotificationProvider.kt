/*
 * Builds notification builders for the trip detection and trip recording states. Both public
 * methods pass fixed icons, texts and channel ids to createNotificationBuilder, which registers a
 * shared channel group and the requested channel before creating the builder. The builder comes
 * back unbuilt, so callers add anything else, then build and post it themselves.
 */
package com.selrator.appex.provider

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.selrator.appex.R
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DefaultNotificationProvider(private val applicationContext: Context) {
    /**
     * Registration runs on each call, so the returned builder's channel id is already known to the
     * system.
     */
    internal fun createNotificationBuilder(
        iconRes: Int,
        largeIconRes: Int,
        title: String,
        content: String,
        channelId: String,
        channelName: String
    ): NotificationCompat.Builder {
        val intent = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.applicationInfo.packageName)
        val pending = intent?.let {
            // Request code 0 with the same launch intent makes both notification kinds share one
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE keeps it
            // from being altered when sent.
            PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        // The content text is this label, a space and the phrase: a label of Foo with "is
        // recording your trip" gives "Foo is recording your trip".
        val label = applicationContext.getString(applicationContext.applicationInfo.labelRes)

        val group = NotificationChannelGroup(
            "trip_services",
            "Trip Detection & Recording Services"
        )

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.createNotificationChannelGroup(group)

        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        // The channel refers to the group by id, which is why the group is registered first.
        channel.group = group.id
        notificationManager.createNotificationChannel(channel)

        // Ongoing stops the user from swiping the notification away while the trip state lasts.
        return NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(iconRes)
            .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(applicationContext.resources, largeIconRes))
            .setContentTitle(title)
            .setContentText("$label $content")
            .setOngoing(true)
            .apply {
                // Tapping the notification opens the host app when it has a launch activity
                if (pending != null) {
                    setContentIntent(pending)
                }
            }
    }

    fun createTripDetectedNotificationBuilder(): NotificationCompat.Builder =
        createNotificationBuilder(
            R.drawable.ic_trip_detect,
            R.drawable.ic_trip_detect_large,
            "Detecting a trip",
            "is detecting a trip",
            "trip_detection",
            "Trip Detection Foreground Service"
        )

    fun createTripRecordingNotificationBuilder(): NotificationCompat.Builder =
        createNotificationBuilder(
            R.drawable.ic_driving_ongoing,
            R.drawable.ic_driving_ongoing_large,
            "Trip in progress",
            "is recording your trip",
            "trip_recording",
            "Trip Recording Foreground Service"
        )
}
