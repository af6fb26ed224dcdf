/*
 * Provides one shared instance that reports SDK and device build details. All values are captured
 * once in the static initializer, and the getters simply return them.
 */
package com.selrator.appex.core.wrapper;

import android.os.Build;

import org.jetbrains.annotations.NotNull;

/**
 * Wrapper to get information about build
 */
public final class BuildConfigWrapper {

    @NotNull
    public static final BuildConfigWrapper INSTANCE;

    @NotNull
    private static final String getAritySDKVersion;
    private static final String getOSVersionString;
    @NotNull
    private static final String getDrivingEngineVersion;

    private static final int getOSSDKVersion;

    private static final String getPhoneManufacturer;

    private static final String getPhoneModel;
    static {
        INSTANCE = new BuildConfigWrapper();
        getAritySDKVersion = "2.2.2";
        getOSVersionString = Build.VERSION.RELEASE;
        getDrivingEngineVersion = "4.3.1";
        getOSSDKVersion = Build.VERSION.SDK_INT;
        getPhoneManufacturer = Build.MANUFACTURER;
        getPhoneModel = Build.MODEL;
    }

    /**
     * Private, so INSTANCE is the only object; the getters read static fields, so every reference
     * returns the same data.
     */
    private BuildConfigWrapper() {}

    @NotNull
    public final String getGetAritySDKVersion() {
        return getAritySDKVersion;
    }

    public final String getGetOSVersionString() {
        return getOSVersionString;
    }

    @NotNull
    public final String getGetDrivingEngineVersion() {
        return getDrivingEngineVersion;
    }

    public final int getGetOSSDKVersion() {
        return getOSSDKVersion;
    }

    public final String getGetPhoneManufacturer() {
        return getPhoneManufacturer;
    }

    public final String getGetPhoneModel() {
        return getPhoneModel;
    }

}
