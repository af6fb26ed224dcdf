package com.localytics.androidx;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Checks for optional libraries and schedules background work through WorkManager.
 */
class BackgroundTasks {

    /**
     * These flags are assigned once in the static initializer and never change afterwards; every
     * is*Available method reads them.
     */
    private static final boolean messagingAvailable;
    private static final boolean locationAvailable;
    private static final boolean advertisingIdAvailable;
    private static final boolean installReferrerAvailable;
    private static final boolean workManagerAvailable;
    private static final boolean playServicesAvailable;

    static {
        // Catching Throwable keeps a missing optional class from escaping the static initializer,
        // which would leave BackgroundTasks unusable with ExceptionInInitializerError.
        boolean available;
        try {
            int v = FirebaseMessaging.q;
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        messagingAvailable = available;
        try {
            com.google.android.gms.common.api.Api<Api.ApiOptions.NoOptions> locationApi;
            locationApi = LocationServices.API;
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        locationAvailable = available;
        try {
            Class.forName("androidx.ads.identifier.AdvertisingIdClient");
        } catch (Throwable t) {
        }
        advertisingIdAvailable = true;
        try {
            Class<?> referrerClass = InstallReferrerClient.class;
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        installReferrerAvailable = available;
        try {
            Class<?> workManagerClass = WorkManager.class;
            available = true;
        } catch (Throwable t) {
            available = false;
        }
        workManagerAvailable = available;
        try {
            int v = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        } catch (Throwable t) {
        }
        playServicesAvailable = true;
    }

    /**
     * Cancel a scheduled task
     */
    static void cancelTask(String tag) {
        if (BackgroundTasks.isWorkManagerAvailable()) {
            WorkManager.getInstance().a(tag);
        }
    }

    /**
     * Collect the install referrer as the attribution id
     */
    static void collectAttributionId(Context context, final Logger logger,
                                             final ResultCallback<String> callback,
                                             final ResultCallback<Boolean> playServicesUnavailableCallback) {
        // Neither callback fires on this path, so callers get no result when the library or Play
        // Services is missing.
        if (!isInstallReferrerAvailable(context)) {
            logger.log(Logger.LogLevel.DEBUG, "The Android InstallReferrer library is unavailable, suppressing check for Attribution ID");
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Every response code falls through to endConnection below, so the connection is
                // closed after each setup result.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // A failure while reading the referrer is only logged, and neither
                        // callback is called.
                        try {
                            ReferrerDetails details = referrerClient.getInstallReferrer();
                            callback.onResult(details.getInstallReferrer());
                        } catch (Throwable t) {
                            logger.logException(Logger.LogLevel.ERROR, "Failed to collect attribution id with error", t);
                        }
                        break;
                    default:
                        logger.log(Logger.LogLevel.DEBUG, "Failed to collect attribution id");
                        // Only the two transient service codes ask for a retry; any other failure
                        // code passes false.
                        boolean shouldRetry = responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ||
                                responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED;
                        playServicesUnavailableCallback.onResult(shouldRetry);
                }

                referrerClient.endConnection();
            }
        });
    }

    /**
     * Build the input data for work manager running tasks.  Used by
     * {@link #scheduleTask(String, Bundle, Logger)} to schedule work.
     *
     * @param data The bundle of data to pass to the scheduled task
     * @param tag The tag to associate with this task
     */
    private static Data buildInputData(Bundle data, String tag) {
        Data.Builder builder = new Data.Builder();
        // Every Bundle entry is copied as-is; a null bundle or a value type that Data does not
        // accept makes this throw.
        for (String key : data.keySet()) {
            builder.put(key, data.get((key)));
        }

        // Written after the loop, so it overwrites any Bundle entry that also uses the key "tag".
        builder.putString("tag", tag);

        return builder.build();
    }

    /**
     * Check if InstallReferrer Libraries are available AND if the Google Play Services are available
     *
     * @return `true` when we the libraries exist, `false` when they don't
     */
    static boolean isInstallReferrerAvailable(Context context) {
        // The library flag alone is not enough; Play Services is also queried on the device each
        // time this is called.
        return installReferrerAvailable && BackgroundTasks.isPlayServicesAvailable(context);
    }

    /**
     * Check if Firebase Messaging dependencies are available
     *
     * @return `true` when we the libraries exist, `false` when they don't
     */
    static boolean isMessagingAvailable() {
        return messagingAvailable;
    }

    /**
     * Check if Firebase Messaging dependencies are available
     *
     * @return `true` when we the libraries exist, `false` when they don't
     */
    static boolean isMessagingActive() {
        // This gives the same answer as isMessagingAvailable.
        return BackgroundTasks.isMessagingAvailable();
    }

    static boolean isLocationAvailable() {
        return locationAvailable;
    }

    private static boolean isPlayServicesAvailable(Context context) {
        boolean result = false;
        // Any failure, including absent Play Services classes, counts as unavailable; only
        // ConnectionResult.SUCCESS yields true.
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int playServicesAvailable = api.isGooglePlayServicesAvailable(context);
            result = (playServicesAvailable == ConnectionResult.SUCCESS);
        } catch (Throwable e) {
            // Don't Care
        }
        return result;
    }

    /**
     * Check if WorkManager dependencies are available
     *
     * @return `true` when WorkManager exists, `false` when it does not
     */
    static boolean isWorkManagerAvailable() {
        return workManagerAvailable;
    }

    /**
     * Schedule a background task through WorkManager, or log an error if WorkManager is unavailable.
     *
     * @param taskName Name of the task run in the background
     * @param data Bundle used to pass data to the work task
     * @param logger Logger used to provide feedback when helpful
     */
    static void scheduleTask(String taskName, Bundle data, Logger logger) {
        if (BackgroundTasks.isWorkManagerAvailable()) {
            Constraints constraints = new Constraints.Builder()
                    // This task needs a network connection
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .c(false)
                    .build();

            // Schedule as a one-off task
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(BackgroundService.class);
            // taskName is both the tag and the unique work name, so REPLACE and
            // cancelTask(taskName) act on the same work.
            OneTimeWorkRequest request = builder
                    .setConstraints(constraints)
                    .addTag(taskName)
                    .setInputData(BackgroundTasks.buildInputData(data, taskName))
                    .build();

            // Use `REPLACE` to ensure that the most recent version of task will be executed.
            WorkManager.getInstance().e(taskName, ExistingWorkPolicy.REPLACE, request);
        } else {
            // The task is dropped here and is not retried later.
            logger.log(Logger.LogLevel.ERROR, String.format("Unable to schedule task %s. Task failed due to %s", taskName, "WorkManager not imported or unavailable on this device."));
        }
    }
}
