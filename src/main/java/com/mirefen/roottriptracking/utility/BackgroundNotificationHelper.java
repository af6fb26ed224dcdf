/*
 * Supplies the notification and channel used while trip tracking runs as a foreground service.
 * createNotificationChannel registers a low-importance channel on Android O and newer.
 * getDefaultNotification builds a title-and-icon notification bound to the fixed default channel
 * id, so on O+ that channel should be created first, using getDefaultChannelId.
 * getConfigurationNotification instead delegates to the app-wide EnvironmentConfiguration held by
 * RootTripTracking.
 */
package com.mirefen.roottriptracking.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mirefen.roottriptracking.R;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.environment.EnvironmentConfiguration;

public class BackgroundNotificationHelper {
    private static final String DEFAULT_CHANNEL_ID = "root_trip_tracking";
    /**
     * Public id for posting the foreground notification. Posting again with the same id replaces
     * the existing notification rather than adding a second one.
     */
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 32015;

    public static void createNotificationChannel(final Context context, final String notificationChannelId) {
        // Notification channels exist only from API 26 (O), so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelName = context.getString(R.string.notification_trips_channel_name);
            final String description = context.getString(R.string.notification_trips_channel_description);
            final int importance = NotificationManager.IMPORTANCE_LOW;
            final NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
            notificationChannel.setDescription(description);
            final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creation is skipped when a channel with this id already exists, so its current name,
            // description and importance are left as they are. A null NotificationManager also
            // makes this a no-op.
            if (notificationManager != null && notificationManager.getNotificationChannel(notificationChannelId) == null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public static Notification getConfigurationNotification(final Context context, final String channelId) {
        final EnvironmentConfiguration environmentConfiguration = RootTripTracking.getInstance().getEnvironmentConfiguration();

        // Fails fast when no environment configuration is set, rather than handing the caller a
        // null notification.
        if (environmentConfiguration == null) {
            throw new IllegalStateException("No EnvironmentConfiguration present. Unable to retrieve foreground notification.");
        }

        return environmentConfiguration.getBackgroundNotification(context, channelId);
    }

    public static Notification getDefaultNotification(final Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final PackageManager packageManager = context.getPackageManager();
        final String applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
        final Notification.Builder builder;
        // The builder constructor that takes a channel id exists only on O and newer. Older
        // versions use the context-only form, where channels do not apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the app label, a space, then the channel name string; for example, an app
        // labelled X gets "X <channel name>".
        final String notificationTitle = String.format("%s %s", applicationName, context.getString(R.string.notification_trips_channel_name));
        builder.setContentTitle(notificationTitle);
        builder.setSmallIcon(R.drawable.ic_driving_notification);
        return builder.build();
    }

    public static String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }
}
