// Stand-in for Amazon Publisher Services' AdRegistration (not served by any registry): keeps the app key and
// the settings the app makes; no ad network is reached.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean geoLocation;
    private static boolean testMode;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO_DETECT;
    private final String appKey;
    private final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) instance = new AdRegistration(appKey, context);
        return instance;
    }

    public static boolean isInitialized() { return instance != null; }

    public static String getAppKey() { return instance == null ? null : instance.appKey; }

    public static Context getContext() { return instance == null ? null : instance.context; }

    public static void useGeoLocation(boolean enabled) { geoLocation = enabled; }

    public static boolean isGeoLocationEnabled() { return geoLocation; }

    public static void setMRAIDSupportedVersions(String[] versions) { mraidVersions = versions.clone(); }

    public static String[] getMRAIDSupportedVersions() { return mraidVersions.clone(); }

    public static void setMRAIDPolicy(MRAIDPolicy policy) { mraidPolicy = policy; }

    public static MRAIDPolicy getMRAIDPolicy() { return mraidPolicy; }

    public static void enableTesting(boolean enabled) { testMode = enabled; }

    public static boolean isTestMode() { return testMode; }
}
