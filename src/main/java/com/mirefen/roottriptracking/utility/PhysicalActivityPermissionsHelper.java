/*
 * Maps the ACTIVITY_RECOGNITION runtime permission to ALLOWED or DENIED.
 */
package com.mirefen.roottriptracking.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PhysicalActivityPermissionsHelper {

    public static PermissionState getPhysicalActivityPermissions(Context context) {
        // permission to recognize physical activity
        int physicalActivityAccess = PackageManager.PERMISSION_GRANTED;
        // This permission is only checked at runtime from Android Q. On older versions the granted
        // default stands, so the result is always ALLOWED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            physicalActivityAccess = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACTIVITY_RECOGNITION);
        }

        return (physicalActivityAccess == PackageManager.PERMISSION_GRANTED) ?
                PermissionState.ALLOWED : PermissionState.DENIED;
    }

    public enum PermissionState {
        ALLOWED,
        DENIED,
    }
}
