package com.mirefen.roottriptracking.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class LocationPermissionsHelper {

    /**
     * Takes the current context and returns an Enum with the current permission state
     *
     * Returns ALLOWED if we have access to both ACCESS_FINE_LOCATION and ACCESS_BACKGROUND_LOCATION
     * Returns ALLOWED_WHILE_IN_USE if we have access to only ACCESS_FINE_LOCATION on Android Q+
     * Returns DENIED if we don't have permission to access ACCESS_FINE_LOCATION
     *
     * Otherwise returns ALLOWED
     *
     * @param context
     * @return PermissionState
     */
    public static PermissionState getLocationPermissions(Context context) {
        // permission to access GPS and other sensors
        boolean gpsAccess = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // permission to access location in the background
        boolean fineLocationAccess = true;
        // Below Q there is no separate background permission, so the flag stays true. Fine
        // location alone then yields ALLOWED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fineLocationAccess = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        // Fine location is checked first. Without it the result is DENIED even if background
        // access was granted.
        if (!gpsAccess) {
            return PermissionState.DENIED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !fineLocationAccess) {
            return PermissionState.ALLOWED_WHILE_IN_USE;
        } else {
            return PermissionState.ALLOWED;
        }
    }

    public enum PermissionState {
        ALLOWED,
        ALLOWED_WHILE_IN_USE,
        DENIED,
    }
}
