/*
 * Sends a location heartbeat to the server as a scheduled job. onStartJob checks that the tracker
 * is initialized, may start the keep-alive service, records permission analytics, then connects a
 * Google API client. Once connected, onConnected reads the last known fused location, disconnects,
 * and after a random delay of up to 31 seconds posts it through RootServer. The job parameters
 * saved in onStartJob are shared with the connection and post callbacks, which end the job with
 * jobFinished on a null location, a connection failure, or post completion.
 */
package com.mirefen.roottriptracking.services;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.permission.LocationPermissionAnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.permission.PhysicalActivityPermissionAnalyticsEventTracker;
import com.mirefen.roottriptracking.configuration.ConfigSharedPreferences;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.models.LocationBuilder;
import com.mirefen.roottriptracking.network.rootserver.RootServer;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HeartbeatService extends JobService implements GoogleApiClient.ConnectionCallbacks {

    public static final int HEARTBEAT_SERVICE_JOB_ID = 2;

    public static final int PREVIOUS_HEARTBEAT_SERVICE_JOB_ID = 1;

    /**
     * Runs the delayed heartbeat post on its own background thread; onDestroy cancels it, which
     * discards a post still waiting out its delay.
     */
    private final Timer timer = new Timer();

    private GoogleApiClient googleApiClient;

    /**
     * Saved in onStartJob so the asynchronous callbacks can hand it to jobFinished.
     */
    private JobParameters jobParameters;

    /**
     * Returns the last known fused location as a model Location, or null when fine location
     * permission is not granted or the fused provider has no last location. The client is
     * disconnected on every path before returning, since it is needed only for this single read.
     */
    private Location getHeartbeatLocation() {
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            googleApiClient.disconnect();
            return null;
        }
        android.location.Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        googleApiClient.disconnect();
        if (lastLocation != null) {
            LocationBuilder locationBuilder = new LocationBuilder()
                    .setAccuracy(lastLocation.getAccuracy())
                    .setAltitude(lastLocation.getAltitude())
                    .setBearing(lastLocation.getBearing())
                    .setHasBearing(lastLocation.hasBearing())
                    .setLatitude(lastLocation.getLatitude())
                    .setLongitude(lastLocation.getLongitude())
                    .setSpeed(lastLocation.getSpeed())
                    .setHasSpeed(lastLocation.hasSpeed())
                    .setTimestamp(lastLocation.getTime());
            // getSpeedAccuracyMetersPerSecond exists only from API 26 (O), so on older devices the
            // builder gets no speed accuracy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                locationBuilder.setSpeedAccuracy(lastLocation.getSpeedAccuracyMetersPerSecond());
            }
            return locationBuilder.createLocation();
        }
        return null;
    }

    /**
     * Picks a whole number of seconds from 0 to 31 inclusive, in milliseconds: nextInt(32)
     * returning 7 gives a 7000 ms wait.
     */
    private long getRandomWaitTime() {
        Random random = new Random();
        return (random.nextInt(32) * 1000);
    }

    private void startKeepAliveService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), KeepAliveService.class));
        } else {
            startService(new Intent(getApplicationContext(), KeepAliveService.class));
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        final Location location = getHeartbeatLocation();
        // With no location there is nothing to send, so the job ends at once without asking for a
        // reschedule.
        if (location == null) {
            jobFinished(jobParameters, false);
            return;
        }
        long delay = getRandomWaitTime();
        // The post runs on the timer thread after the delay; both completion paths end the job
        // with no reschedule, so a failed post is not retried until the job next runs.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                RootServer rootServer = new RootServer(HeartbeatService.this, new ConfigSharedPreferences(HeartbeatService.this));
                rootServer.postHeartbeat(location, new RootServer.IPostCompletion() {
                    private void complete() {
                        jobFinished(jobParameters, false);
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        complete();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        complete();
                    }
                });}
        }, delay);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning false tells the scheduler the job is already done, so no client is connected
        // and nothing else runs.
        if (!RootTripTracking.getInstance().isInitialized()) {
            String methodName = "";
            if (this.getClass().getEnclosingMethod() != null) {
                methodName = this.getClass().getEnclosingMethod().getName();
            }
            String message = methodName + "() was called before Trip tracker was initialized";
            return false;
        }
        IConfigStore configStore = new ConfigSharedPreferences(this);
        // The keep-alive service starts unless the upload worker is enabled and keep-alive is
        // disabled at the same time; for example, upload worker enabled with keep-alive not
        // disabled still starts it.
        if (!configStore.isUploadWorkerEnabled() || !configStore.isKeepAliveDisabled()) {
            startKeepAliveService();
        }
        // Activity recognition is a runtime permission from API 29 (Q), so its grant state is only
        // reported there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int physicalActivityPermissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.ACTIVITY_RECOGNITION");
            new PhysicalActivityPermissionAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler())
                    .trackPhysicalActivityPermission(physicalActivityPermissionCheck == PackageManager.PERMISSION_GRANTED);
        }
        LocationPermissionAnalyticsEventTracker locationPermissionAnalyticsEventTracker = new LocationPermissionAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        locationPermissionAnalyticsEventTracker.trackLocationPermission(this);
        // Stored before the client is built and connected, because onConnected and the failure
        // listener read it.
        this.jobParameters = jobParameters;
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        jobFinished(HeartbeatService.this.jobParameters, false);
                    }
                })
                .build();
        googleApiClient.connect();
        // true keeps the job open while the connection and post finish; it ends through
        // jobFinished in one of the callbacks.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false means the system does not reschedule this stopped run.
        googleApiClient.disconnect();
        return false;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
