/*
 * Tracks whether the app holds fine location permission as one of three state strings, persisted
 * in shared preferences together with a flag saying whether the current state has been reported as
 * a tracked event. When runtime permissions do not apply, the state is fixed at GRANTED, no
 * listener set is created and every public entry point except hasLocationPermission does nothing.
 * Otherwise the constructor loads the saved state, clears the sent flag after an SDK version
 * change, reconciles the state with the real permission, and registers a lifecycle listener so
 * each activity resume and pause reconciles again. Each state transition records an event, saves
 * the state and, on reconciliation, notifies listeners on the service thread.
 */
package com.pelvera.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import com.pelvera.internal.utilities.DebugLog;

import java.util.HashSet;
import java.util.Set;

public class LocationPermissionManager {


    /**
     * PASSIVELY_DENIED is the default that loadState uses when nothing is stored; ACTIVELY_DENIED
     * is set when a denial is reported or a granted permission is found missing.
     */
    static class PermissionStates {
        public static final String PASSIVELY_DENIED = "PASSIVELY_DENIED";
        public static final String ACTIVELY_DENIED = "ACTIVELY_DENIED";
        public static final String GRANTED = "GRANTED";

        private PermissionStates() {}
    }

    public static LocationPermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * When runtime permissions are disabled this is always true, because the constructor sets
     * GRANTED and nothing else changes the state on that path.
     */
    public boolean hasLocationPermission() {
        return mLocationPermissionState.equals(PermissionStates.GRANTED);
    }

    /**
     * mListeners is only created when runtime permissions are enabled, so this guard keeps add and
     * remove from touching a null set.
     */
    public void addListener(Listener listener) {
        if (mRuntimePermissionsEnabled) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (mRuntimePermissionsEnabled) {
            mListeners.remove(listener);
        }
    }

    public void locationPermissionGranted() {
        if (mRuntimePermissionsEnabled) {
            updateStateIfPermissionChanged();
        }
    }

    /**
     * If the permission really is missing, the state moves to ACTIVELY_DENIED only once, so
     * repeated denials record nothing new and notify no listeners; if the system reports it held,
     * reconciliation runs instead and may move the state to GRANTED.
     */
    public void locationPermissionDenied() {
        if (mRuntimePermissionsEnabled) {
            if ( !getLocationPermission() ) {
                if ( !mLocationPermissionState.equals(PermissionStates.ACTIVELY_DENIED) ) {
                    mLocationPermissionState = PermissionStates.ACTIVELY_DENIED;
                    recordPermissionEvent();
                    saveState();
                }
            }
            else {
                updateStateIfPermissionChanged();
            }
        }
    }

    public interface Listener {
        void locationPermissionDenied();
        void locationPermissionGranted();
    }

    private static final String TAG = "LocationPermissionMgr";
    private static final String PERMISSION_STATE_KEY = "PERMISSION_STATE";
    private static final String HAS_SENT_PERMISSION_EVENT_KEY = "HAS_SENT_PERMISSION_EVENT";
    private static final String PREFERENCES_STRING = "com.pelvera.locationpermissionmanager";

    private String mLocationPermissionState;
    private boolean mHasSentPermissionEvent;
    /**
     * This initializer runs before the constructor body, which branches on it; it reaches
     * XoneService.getInstance(), so that service must be available when the singleton is first
     * used.
     */
    private boolean mRuntimePermissionsEnabled = getRuntimePermissionsEnabled();
    private Set<Listener> mListeners;

    private LocationPermissionManager() {
        DebugLog.i(TAG, "Runtime Permissions " + (mRuntimePermissionsEnabled ? "Enabled" : "Disabled"));
        if (!mRuntimePermissionsEnabled) {
            mLocationPermissionState = PermissionStates.GRANTED;
        }
        else{
            loadState();
            DebugLog.i(TAG, "Loaded Permissions State: " + mLocationPermissionState + " Has Sent Event: " + mHasSentPermissionEvent);

            // Check if the SDK version has changed, if so set that we have not sent the permission event
            // so that it is sent again.
            Pair<String, String> versionChange = VersionChangeHelper.getVersionChange(this.getClass().getName());
            // getVersionChange also returns a pair when no version was stored yet, so a first run
            // clears the flag too, which matches the default of false from loadState.
            if ( versionChange != null ) {
                DebugLog.i(TAG, "Sending Permission Event again due to SDK version Change");
                mHasSentPermissionEvent = false;
            }
            // Created before reconciliation, because updateStateIfPermissionChanged may call
            // notifyListeners, which reads the set's size.
            mListeners = new HashSet<>();
            updateStateIfPermissionChanged();
            // Skipped when reconciliation just recorded an event or one was already sent; for
            // example a fresh install without permission records the default passive denial here
            // once.
            if ( !mHasSentPermissionEvent ) {
                recordPermissionEvent();
            }
            // Rechecking on both resume and pause catches permission changes made outside the app,
            // such as in system settings.
            ActivityLifecycleManager.getInstance().addListener(
                    new ActivityLifecycleManager.Listener() {
                        @Override
                        public void didEnterForeground() {
                        }

                        @Override
                        public void didEnterBackground() {
                        }

                        @Override
                        public void onResume(Activity activity) {
                            updateStateIfPermissionChanged();
                        }

                        @Override
                        public void onPause(Activity activity) {
                            updateStateIfPermissionChanged();
                        }
                    }
            );
        }
    }

    // The permission can change without the SDK knowing about the change. This
    // will update the state accordingly.
    private void updateStateIfPermissionChanged(){
        // Only two transitions exist: any denied state with the permission held becomes GRANTED,
        // and GRANTED without it becomes ACTIVELY_DENIED; a passive denial stays passive while the
        // permission is missing.
        boolean granted = getLocationPermission();
        // We were previously denied. Now we have permission.
        if ( granted && !hasLocationPermission() ) {
            mLocationPermissionState = PermissionStates.GRANTED;
            recordPermissionEvent();
            saveState();
            notifyListeners(true);
            DebugLog.i(TAG, "Location Permission Granted" );
        }
        // We were previously granted. Now we do not have permission.
        else if ( !granted && hasLocationPermission() ) {
            mLocationPermissionState = PermissionStates.ACTIVELY_DENIED;
            recordPermissionEvent();
            saveState();
            notifyListeners(false);
            DebugLog.i(TAG, "Location Permission Denied" );
        }
    }

    // Check if location permission has been granted for the app
    @TargetApi(Build.VERSION_CODES.M)
    private boolean getLocationPermission(){
        return hasLocationPermission(XoneService.getInstance());
    }

    // Will check if the sdk is 23 or later and the app is
    // targeting 23 or later
    private boolean getRuntimePermissionsEnabled() {
        return getRuntimePermissionsEnabled(XoneService.getInstance());
    }

    /**
     * checkSelfPermission exists from API 23; every caller in this class reaches it only when
     * runtime permissions are enabled.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Example: a device on API 28 running an app that targets 22 returns false; if the package
     * lookup fails, runtimeTarget stays true and the device level alone decides.
     */
    static boolean getRuntimePermissionsEnabled(Context context) {
        boolean runtimeSdk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        boolean runtimeTarget = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                runtimeTarget = info.targetSdkVersion >= Build.VERSION_CODES.M;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e(TAG, "Error determining targetSdkVersion", e);
        }

        // Require both the sdk level and target level to be 23.
        return runtimeSdk && runtimeTarget;

    }

    /**
     * Does nothing without listeners; otherwise true calls locationPermissionGranted and false
     * calls locationPermissionDenied on each listener from a task on the service thread.
     */
    private void notifyListeners(final boolean locationPermissionEvent) {
        if (mListeners.size() != 0) {
            XoneService.runOnServiceThread(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : mListeners) {
                        if (locationPermissionEvent) {
                            listener.locationPermissionGranted();
                        }
                        else {
                            listener.locationPermissionDenied();
                        }
                    }
                }
            });
        }
    }

    /**
     * An unrecognised state string falls to default and returns before the sent flag is set, so
     * nothing is recorded or saved for it.
     */
    private void recordPermissionEvent(){
        switch(mLocationPermissionState){
            case PermissionStates.GRANTED:
                new TrackedEvent("grantLocationPermission").record();
                break;
            case PermissionStates.PASSIVELY_DENIED:
                new TrackedEvent("denyLocationPermission")
                        .addParam("active", false)
                        .record();
                break;
            case PermissionStates.ACTIVELY_DENIED:
                new TrackedEvent("denyLocationPermission")
                        .addParam("active", true)
                        .record();


                break;
            default:
                return;
        }
        DebugLog.i(TAG, "Permission Event Sent for state: " + mLocationPermissionState);
        mHasSentPermissionEvent = true;
        saveState();
    }


    static class SingletonHolder {
        public static final LocationPermissionManager INSTANCE = new LocationPermissionManager();

        private SingletonHolder() {}
    }

    /**
     * With no stored values the state starts as PASSIVELY_DENIED and the sent flag as false.
     */
    private void loadState(){
        final XoneService xoneService = XoneService.getInstance();
        final SharedPreferences sharedPreferences =
                xoneService.getApplicationContext().getSharedPreferences(PREFERENCES_STRING, Context.MODE_PRIVATE);

        mLocationPermissionState = sharedPreferences.getString(PERMISSION_STATE_KEY, PermissionStates.PASSIVELY_DENIED);
        mHasSentPermissionEvent = sharedPreferences.getBoolean(HAS_SENT_PERMISSION_EVENT_KEY, false);
    }

    private void saveState(){
        final XoneService xoneService = XoneService.getInstance();
        final SharedPreferences.Editor editor =
                xoneService.getApplicationContext()
                        .getSharedPreferences(PREFERENCES_STRING, Context.MODE_PRIVATE)
                        .edit();
        editor.putString(PERMISSION_STATE_KEY, mLocationPermissionState);
        editor.putBoolean(HAS_SENT_PERMISSION_EVENT_KEY, mHasSentPermissionEvent);
        // apply() writes asynchronously, so the in-memory fields stay the authority for the
        // current process.
        editor.apply();
    }
}
