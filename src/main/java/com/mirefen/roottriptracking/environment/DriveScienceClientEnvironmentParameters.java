/*
 * Reads the host app's version name and code from its package info once, at construction, and
 * serves them through the client parameters interface, including a combined name-and-code text.
 */
package com.mirefen.roottriptracking.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Parameters read from the host app's package; the environment is given to initialize separately.
 */
public class DriveScienceClientEnvironmentParameters implements IClientEnvironmentParameters {
    private String appVersionName;
    private long appVersionCode;

    public DriveScienceClientEnvironmentParameters(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName;
            appVersionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the name is null and the code keeps its default of 0.
            appVersionName = null;
        }
    }

    @Override
    public Environment getEnvironment() {
        return null;
    }

    @Override
    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public String getFullAppVersion() {
        // Example: name "beta" with code 57 gives "beta (57)", and after a failed lookup it gives
        // "null (0)".
        return String.format("%s (%s)", appVersionName, appVersionCode);
    }

    @Override
    public String getMixpanelToken() {
        return null;
    }
}
