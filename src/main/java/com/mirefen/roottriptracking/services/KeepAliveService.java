/*
 * Runs a foreground service showing the keep-alive notification for at most ten minutes while trip
 * tracking is active. When the notification is first shown it logs a start analytics event under a
 * random id, and when it stops it logs a matching end event with the elapsed time. The service
 * stops itself when a local broadcast reports tracking as no longer active, when the ten-minute
 * timeout fires, or at once in onCreate if the tracker is not initialized.
 */
package com.mirefen.roottriptracking.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.user.NotificationAnalyticsEventTracker;

import java.util.UUID;

public class KeepAliveService extends Service {

    private static final String FOREGROUND_NOTIFICATION_REASON = "Keep Alive Service";

    /**
     * 10 * 60 * 1000 = 600000 ms before the timeout stops the service.
     */
    private static final int FOREGROUND_SERVICE_LENGTH = 10 * 60 * 1000; // 10 minutes

    private BroadcastReceiver isActivatedReceiver;

    private NotificationAnalyticsEventTracker notificationAnalyticsEventTracker;

    /**
     * Non-null while a start event has been logged without its end event; the receiver clears it
     * after logging the end.
     */
    private volatile UUID foregroundNotificationEventId;

    private long foregroundNotificationStartTime;

    private final Handler timeoutHandler = new Handler();

    /**
     * Registers the receiver only once; onDestroy unregisters it and resets the field to null.
     */
    private void listenForRootTripTrackingDeactivation() {
        if (isActivatedReceiver == null) {
            isActivatedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing IS_ACTIVE extra counts as false, so such a broadcast also stops
                    // the service.
                    boolean isActive = intent.getBooleanExtra("IS_ACTIVE", false);
                    if (!isActive) {
                        if (foregroundNotificationEventId != null) {
                            long foregroundNotificationDuration = System.currentTimeMillis() - foregroundNotificationStartTime;
                            notificationAnalyticsEventTracker.onForegroundNotificationEnd(foregroundNotificationEventId.toString(), FOREGROUND_NOTIFICATION_REASON, foregroundNotificationDuration);
                            foregroundNotificationEventId = null;
                        }
                        stopSelf();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(isActivatedReceiver, new IntentFilter(
                    RootTripTracking.ACTIVATION_STATUS_CHANGE_ACTION
            ));
        }
    }

    public Notification getKeepAliveNotification() {
        // A new event id and start time are created only when no start event is open.
        if (foregroundNotificationEventId == null) {
            foregroundNotificationStartTime = System.currentTimeMillis();
            foregroundNotificationEventId = UUID.randomUUID();
            notificationAnalyticsEventTracker.onForegroundNotificationStart(FOREGROUND_NOTIFICATION_REASON, foregroundNotificationEventId.toString());
        }
        return RootTripTracking.getInstance().getEnvironmentConfiguration().getBackgroundNotification(this, FOREGROUND_NOTIFICATION_REASON);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (RootTripTracking.getInstance().isInitialized()) {
            this.notificationAnalyticsEventTracker = new NotificationAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
            listenForRootTripTrackingDeactivation();
            // On API 26 and later a service started with startForegroundService, as
            // HeartbeatService does, must call startForeground promptly, so it happens here in
            // onCreate.
            startForeground(32015, getKeepAliveNotification());
            // After 600000 ms, logs the end event if one is still open and stops the service.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (foregroundNotificationEventId != null) {
                        long foregroundNotificationDuration = System.currentTimeMillis() - foregroundNotificationStartTime;
                        notificationAnalyticsEventTracker.onForegroundNotificationEnd(foregroundNotificationEventId.toString(), FOREGROUND_NOTIFICATION_REASON, foregroundNotificationDuration);
                    }
                    stopSelf();
                }
            }, FOREGROUND_SERVICE_LENGTH);
        } else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The tracker is set only when onCreate found the tracker initialized; a repeat start
        // re-posts the notification and reuses the open event id rather than logging a new start.
        if (notificationAnalyticsEventTracker != null) {
            startForeground(32015, getKeepAliveNotification());
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (isActivatedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(isActivatedReceiver);
            isActivatedReceiver = null;
        }
        // Drops the pending timeout so it cannot fire after the service is destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
