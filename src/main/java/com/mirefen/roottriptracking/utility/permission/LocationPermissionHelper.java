/*
 * Classifies the app's location access into one of three states by checking the fine-location
 * grant and, on Android Q and later, the separate background-location grant, so callers get one
 * enum instead of querying both permissions.
 */
package com.mirefen.roottriptracking.utility.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class LocationPermissionHelper {
    public enum PermissionState {
        ALLOWED, ALLOWED_WHILE_IN_USE, DENIED
    }

    public static PermissionState getPermissionState(Context context) {
        boolean isForegroundLocationAllowed =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

        // Background permission is not necessary for < Android-Q
        boolean isBackgroundLocationAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isBackgroundLocationAllowed =
                    ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            == PackageManager.PERMISSION_GRANTED;
        }

        // Foreground access is checked first, so a background grant without fine location still
        // yields DENIED; before Q the background flag stays true, so any fine-location grant
        // yields ALLOWED.
        if (!isForegroundLocationAllowed) {
            return PermissionState.DENIED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isBackgroundLocationAllowed) {
            return PermissionState.ALLOWED_WHILE_IN_USE;
        } else {
            return PermissionState.ALLOWED;
        }
    }
}
