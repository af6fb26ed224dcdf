/*
 * Takes a one-time snapshot of location, physical-activity and battery-optimization status in the
 * constructor, sorting each into an authorized or unauthorized list. Each of the three enum values
 * lands in exactly one list, so together the lists always hold all three. Nothing is re-read
 * later; a new PermissionCheck is needed to see changed state.
 */
package com.mirefen.roottriptracking.utility;

import android.content.Context;

import com.mirefen.roottriptracking.utility.permission.LocationPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck {

    private ArrayList<Permissions> unauthorizedPermissions;
    private ArrayList<Permissions> authorizedPermissions;

    public PermissionCheck(Context context) {
        unauthorizedPermissions = new ArrayList<>();
        authorizedPermissions = new ArrayList<>();

        // Any location state other than ALLOWED counts as unauthorized.
        LocationPermissionHelper.PermissionState locationState = LocationPermissionHelper.getPermissionState(context);
        if (locationState != LocationPermissionHelper.PermissionState.ALLOWED) {
            unauthorizedPermissions.add(Permissions.LOCATION_ALWAYS);
        } else {
            authorizedPermissions.add(Permissions.LOCATION_ALWAYS);
        }

        PhysicalActivityPermissionsHelper.PermissionState physicalActivityState = PhysicalActivityPermissionsHelper.getPhysicalActivityPermissions(context);
        if (physicalActivityState != PhysicalActivityPermissionsHelper.PermissionState.ALLOWED) {
            unauthorizedPermissions.add(Permissions.PHYSICAL_ACTIVITY);
        } else {
            authorizedPermissions.add(Permissions.PHYSICAL_ACTIVITY);
        }

        BatteryOptimizationHelper.BatteryOptimizationStatus batteryState = BatteryOptimizationHelper.getBatteryOptimizationState(context);
        // The sense is inverted here: battery optimization being DISABLED for the app is the
        // authorized case, and any other status is unauthorized.
        if (batteryState != BatteryOptimizationHelper.BatteryOptimizationStatus.DISABLED) {
            unauthorizedPermissions.add(Permissions.BATTERY);
        } else {
            authorizedPermissions.add(Permissions.BATTERY);
        }
    }

    /**
     * Checks if all required permissions are authorized or not .
     *
     * @return boolean
     */
    public boolean getAllPermissionsAuthorized() {
        // True only when all three checks passed, since every failed check adds an entry to the
        // unauthorized list.
        return unauthorizedPermissions.isEmpty();
    }

    /**
     * Returns a List of Permissions the user has authorized.
     *
     * @return List<Permissions>
     */
    public List<Permissions> getAuthorizedPermissions() {
        // The list order follows the constructor's checks: location, then physical activity, then
        // battery.
        return authorizedPermissions;
    }

    /**
     * Returns a List of Permissions the user has not authorized.
     *
     * @return List<Permissions>
     */
    public List<Permissions> getUnauthorizedPermissions() {
        return unauthorizedPermissions;
    }

    public enum Permissions {
        LOCATION_ALWAYS, // Location permissions
        PHYSICAL_ACTIVITY, // Physical activity permissions
        BATTERY // battery optimization
    }
}
