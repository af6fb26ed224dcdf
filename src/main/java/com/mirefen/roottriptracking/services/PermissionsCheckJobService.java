/*
 * Periodically reports the device's location, physical activity and battery optimization states.
 * Every run logs the three states as an analytics event. When the user has an access token and
 * more than seven hours have passed since the last stored send time, it also maps the states to
 * TelematicsUserHeartbeatManager values and sends a heartbeat through RootServer, keeping the job
 * open until the heartbeat callback calls finishJob. The last send time is kept in
 * PermissionsCheckSharedPreferences and shared across runs.
 */
package com.mirefen.roottriptracking.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.analytics.permission.HeartbeatPermissionsAnalyticsEventTracker;
import com.mirefen.roottriptracking.configuration.ConfigSharedPreferences;
import com.mirefen.roottriptracking.configuration.PermissionsCheckSharedPreferences;
import com.mirefen.roottriptracking.managers.TelematicsUserHeartbeatManager;
import com.mirefen.roottriptracking.network.rootserver.RootServer;
import com.mirefen.roottriptracking.utility.BatteryOptimizationHelper;
import com.mirefen.roottriptracking.utility.LocationPermissionsHelper;
import com.mirefen.roottriptracking.utility.PhysicalActivityPermissionsHelper;

import org.json.JSONException;

public class PermissionsCheckJobService extends JobService {

    private static final int HEARTBEAT_JOB_ID = 43215;
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, which fits in an int.
     */
    private static final int HEARTBEAT_JOB_INTERVAL = 8 * 60 * 60 * 1000; // 8 hours
    /**
     * 7 hours is 25,200,000 ms, one hour less than the job period, so a periodic run that lands
     * slightly early still passes the gap check.
     */
    private static final long MIN_TIME_BETWEEN_PERMISSIONS_CHECK_UPDATES = 7 * 60 * 60 * 1000; // 7 hours


    /**
     * Schedules the periodic job to persist across reboots and to run only with a network
     * connection of any type; scheduling again with the same id replaces the existing job.
     */
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(context, PermissionsCheckJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(HEARTBEAT_JOB_ID, componentName)
                .setPeriodic(HEARTBEAT_JOB_INTERVAL)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    private void finishJob(JobParameters params) {
        jobFinished(params, false);
    }

    /**
     * DENIED, ALLOWED and ALLOWED_WHILE_IN_USE map to DISABLED, ENABLED and ENABLED_WHEN_IN_USE;
     * any other value becomes NOT_DETERMINED.
     */
    private TelematicsUserHeartbeatManager.PermissionState getLocationHeartbeatManagerPermissions(LocationPermissionsHelper.PermissionState locationPermissionsState) {
        switch (locationPermissionsState) {
            case DENIED:
                return TelematicsUserHeartbeatManager.PermissionState.DISABLED;
            case ALLOWED:
                return TelematicsUserHeartbeatManager.PermissionState.ENABLED;
            case ALLOWED_WHILE_IN_USE:
                return TelematicsUserHeartbeatManager.PermissionState.ENABLED_WHEN_IN_USE;
            default:
                return TelematicsUserHeartbeatManager.PermissionState.NOT_DETERMINED;
        }
    }

    /**
     * Physical activity has no while-in-use case, so only DENIED and ALLOWED map to a definite
     * state.
     */
    private TelematicsUserHeartbeatManager.PermissionState getPhysicalActivityHeartbeatManagerPermissions(PhysicalActivityPermissionsHelper.PermissionState physicalActivityPermissionsState) {
        switch (physicalActivityPermissionsState) {
            case DENIED:
                return TelematicsUserHeartbeatManager.PermissionState.DISABLED;
            case ALLOWED:
                return TelematicsUserHeartbeatManager.PermissionState.ENABLED;
            default:
                return TelematicsUserHeartbeatManager.PermissionState.NOT_DETERMINED;
        }
    }

    /**
     * Battery optimization ENABLED and DISABLED map by name; any other status becomes
     * NOT_DETERMINED.
     */
    private TelematicsUserHeartbeatManager.PermissionState getBatteryOptimizationState(BatteryOptimizationHelper.BatteryOptimizationStatus batteryOptimizationState) {
        switch (batteryOptimizationState) {
            case ENABLED:
                return TelematicsUserHeartbeatManager.PermissionState.ENABLED;
            case DISABLED:
                return TelematicsUserHeartbeatManager.PermissionState.DISABLED;
            default:
                return TelematicsUserHeartbeatManager.PermissionState.NOT_DETERMINED;
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LocationPermissionsHelper.PermissionState locationPermissions = LocationPermissionsHelper.getLocationPermissions(this);
        PhysicalActivityPermissionsHelper.PermissionState physicalActivityPermissions = PhysicalActivityPermissionsHelper.getPhysicalActivityPermissions(this);
        BatteryOptimizationHelper.BatteryOptimizationStatus batteryOptimizationState = BatteryOptimizationHelper.getBatteryOptimizationState(this);

        HeartbeatPermissionsAnalyticsEventTracker heartbeatPermissionsAnalyticsEventTracker = new HeartbeatPermissionsAnalyticsEventTracker(RootTripTracking.getInstance().getAnalyticsEventHandler());
        // Analytics are sent on every run, whatever the login state or the time since the last
        // heartbeat.
        heartbeatPermissionsAnalyticsEventTracker.trackPermissions(locationPermissions.name(), physicalActivityPermissions.name(), batteryOptimizationState.name());

        // Only send a permissions heartbeat if the user is logged in and enough time has passed
        // since the last update.
        if (RootTripTracking.getInstance().hasAccessToken()) {
            PermissionsCheckSharedPreferences permissionsCheckSharedPreferences = new PermissionsCheckSharedPreferences(this);
            long lastHeartbeatUpdateTime = permissionsCheckSharedPreferences.getPermissionsCheckLastUpdatedTimestamp();

                // Example: a last send 6 hours ago gives 21,600,000 ms, not above 25,200,000, so
                // no heartbeat is sent and the job returns false.
                if (System.currentTimeMillis() - lastHeartbeatUpdateTime > MIN_TIME_BETWEEN_PERMISSIONS_CHECK_UPDATES) {
                    // The timestamp is written before the request, so the seven-hour gap counts
                    // from the attempt whatever the server replies.
                    permissionsCheckSharedPreferences.setPermissionsCheckLastUpdatedTimestamp(System.currentTimeMillis());
                    RootServer rootServer = new RootServer(this, new ConfigSharedPreferences(this));
                    TelematicsUserHeartbeatManager telematicsUserHeartbeatManager = new TelematicsUserHeartbeatManager(rootServer);
                    try {
                        telematicsUserHeartbeatManager.heartbeat(getLocationHeartbeatManagerPermissions(locationPermissions), getPhysicalActivityHeartbeatManagerPermissions(physicalActivityPermissions), getBatteryOptimizationState(batteryOptimizationState), () -> finishJob(params));
                        // true keeps the job open until the heartbeat completion lambda calls
                        // finishJob.
                        return true;
                    } catch (JSONException e) {
                        // If the heartbeat throws JSONException the job ends here; the timestamp
                        // has already moved, so the next heartbeat waits another seven hours.
                        return false;
                    }
                }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a stopped run is not rescheduled; the periodic schedule still brings the
        // next run.
        return false;
    }
}
