package com.mirefen.roottriptracking.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.configuration.ConfigSharedPreferences;
import com.mirefen.roottriptracking.configuration.IConfigStore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reports readiness through two local broadcasts. Each intent carries a boolean extra whose key is
 * the action string itself.
 */
public class CheckTripTrackingReadyService extends JobIntentService {

    public static final String TRIP_TRACKING_READY_ACTION = CheckTripTrackingReadyService.class.getName() +
            ".TRIP_TRACKING_READY_ACTION";

    public static final String LOCATION_CHANGE_TRACKING_READY_ACTION = CheckTripTrackingReadyService.class.getName() +
            ".LOCATION_CHANGE_TRACKING_READY_ACTION";

    /**
     * The same id is used for every enqueue, because JobIntentService expects one class to keep a
     * single job id.
     */
    private static final int JOB_ID = 1000;

    private final AtomicBoolean locationSettingsRequestOutstanding = new AtomicBoolean(false);

    private IConfigStore config;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context) {
        enqueueWork(context, CheckTripTrackingReadyService.class, JOB_ID, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        config = new ConfigSharedPreferences(this);
    }

    /**
     * Any Play Services status other than SUCCESS reports both features not ready, without
     * checking location settings.
     */
    @Override
    protected synchronized void onHandleWork(Intent intent) {
        // Checks if GooglePlayServices are available
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        if (status == ConnectionResult.SUCCESS)
            checkLocationlessTripTrackingEnabled();
        else
            sendTrackingNotReady();
    }

    /**
     * This checks if location-less trip tracking is enabled and if it is enabled triggers the trip
     * tracking ready receiver. Otherwise, it will perform high accuracy location checks and
     * eventually call the handleLocationSettingsResult method which will trigger the trip tracking
     * ready receiver accordingly.
     */
    private void checkLocationlessTripTrackingEnabled() {
        // Locationless mode skips the location settings check and goes straight to the config
        // checks.
        if (config.isLocationlessTripTrackingEnabled()) {
            checkTripTrackingConfigReady();
            checkLocationChangeTrackingConfigReady();
        } else
            checkHighAccuracyLocation();
    }

    /**
     * This checks to see if high accuracy location data is available by calling the Google location
     * services settings api. The response from this api is handled by the handleLocationSettingsResult method
     * passed as a callback and the appropriate receiver is triggered accordingly.
     */
    private synchronized void checkHighAccuracyLocation() {
        // Only one settings request may be in flight. A call while one is outstanding does nothing
        // and sends no broadcast. The flag is cleared in handleLocationSettingsResult.
        if (locationSettingsRequestOutstanding.compareAndSet(false, true)) {
            // The settings check asks whether the device can serve high-accuracy updates every 10
            // s (10000 ms), and no faster than every 5 s.
            LocationRequest locationRequest = LocationRequest.create()
                    .setInterval(10000)
                    .setFastestInterval(5000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            SettingsClient settingsClient = LocationServices.getSettingsClient(this);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
            // The result arrives asynchronously, possibly after onHandleWork has returned.
            task.addOnCompleteListener(this::handleLocationSettingsResult);
        }
    }

    /**
     * This handles the result of the location settings check and triggers the appropriate receiver
     *
     * @param task the completed location settings check
     */
    private void handleLocationSettingsResult(Task<LocationSettingsResponse> task) {
        try {
            // Throws ApiException when the settings check failed. On success, the config checks
            // run.
            task.getResult(ApiException.class);
            checkTripTrackingConfigReady();
            checkLocationChangeTrackingConfigReady();
        } catch (ApiException ex) {
            // Only RESOLUTION_REQUIRED broadcasts not-ready. SETTINGS_CHANGE_UNAVAILABLE and other
            // codes send no broadcast at all.
            switch (ex.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    sendTrackingNotReady();
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                default:
                    break;
            }
        } finally {
            // Cleared in finally so a later check can issue a new request even if a config check
            // threw.
            locationSettingsRequestOutstanding.set(false);
        }
    }

    /**
     * Trip tracking needs an access token, a telematics bucket and the enabled flag. If any one is
     * missing, false is sent.
     */
    private synchronized void checkTripTrackingConfigReady() {
        sendTripTrackingReady(
            RootTripTracking.getInstance().hasAccessToken() &&
                    config.hasTelematicsBucket() &&
                    config.isTripTrackingEnabled()
        );
    }

    /**
     * Location change tracking needs only the access token and its own enabled flag, not a
     * telematics bucket.
     */
    private synchronized void checkLocationChangeTrackingConfigReady() {
        sendLocationChangeTrackingReady(
            RootTripTracking.getInstance().hasAccessToken() &&
                    config.isLocationChangeTrackingEnabled()
        );
    }

    /**
     * This sends the TRIP_TRACKING_READY_ACTION broadcast with the ready flag based on if trip tracking
     * is enabled
     */
    private synchronized void sendTripTrackingReady(boolean ready) {
        Intent intent = new Intent(TRIP_TRACKING_READY_ACTION).putExtra(TRIP_TRACKING_READY_ACTION, ready);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * This sends the LOCATION_CHANGE_TRACKING_READY_ACTION broadcast with the ready flag based on if location change tracking
     * is enabled
     */
    private synchronized void sendLocationChangeTrackingReady(boolean ready) {
        Intent intent = new Intent(LOCATION_CHANGE_TRACKING_READY_ACTION).putExtra(LOCATION_CHANGE_TRACKING_READY_ACTION, ready);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends false for trip tracking first, then for location change tracking.
     */
    private void sendTrackingNotReady() {
        sendTripTrackingReady(false);
        sendLocationChangeTrackingReady(false);
    }
}
