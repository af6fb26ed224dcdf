/*
 * Singleton exposing fixed SDK and engine version strings together with device details read from
 * android.os.Build. The device fields are filled once, when the class initializes, so every getter
 * returns the same values for the life of the process.
 */
package com.selrator.appex.log;

import android.os.Build;

import org.jetbrains.annotations.NotNull;

public final class BuildConfigWrapper {
    @NotNull
    public static final BuildConfigWrapper INSTANCE = new BuildConfigWrapper();
    /**
     * This is a fixed literal, not read from the build.
     */
    @NotNull
    private static final String aritySdkVersion = "2.2.2";
    @NotNull
    private static final String drivingEngineVersion = "4.3.1";
    /**
     * These four fields are assigned only in the static block below.
     */
    private static final int osSdkVersion;
    private static final String osVersionString;
    private static final String phoneManufacturer;
    private static final String phoneModel;

    private BuildConfigWrapper() {
    }

    @NotNull
    public final String getGetAritySDKVersion() {
        return aritySdkVersion;
    }

    @NotNull
    public final String getGetDrivingEngineVersion() {
        return drivingEngineVersion;
    }

    public final int getGetOSSDKVersion() {
        return osSdkVersion;
    }

    public final String getGetOSVersionString() {
        return osVersionString;
    }

    public final String getGetPhoneManufacturer() {
        return phoneManufacturer;
    }

    public final String getGetPhoneModel() {
        return phoneModel;
    }

    static {
        // This runs once, at class initialization, copying the OS release string, API level,
        // manufacturer and model.
        String release = Build.VERSION.RELEASE;
        osVersionString = release;
        osSdkVersion = Build.VERSION.SDK_INT;
        phoneManufacturer = Build.MANUFACTURER;
        phoneModel = Build.MODEL;
    }
}
