package com.selrator.appex;

/** The SDK's build constants (what the Android build generates for the library). */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.selrator.appex";
    public static final String VERSION_NAME = "2.2.2";
    public static final int VERSION_CODE = 20202;

    private BuildConfig() {
    }
}
