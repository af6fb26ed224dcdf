/*
 * Gathers app name, id, version values, an internal-build flag and a store id, and build()
 * produces a PackageConfiguration from them. Most null fields are filled from a default
 * PackageConfiguration, one default object per missing field.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds package settings.
 */
public final class MessageConfigBuilder {
    private String versionString;
    private Boolean internalBuild;
    private Integer versionCode;
    private String appStoreId;
    private String appId;
    private String appName;

    public final void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public final void setInternalBuild(Boolean internalBuild) {
        this.internalBuild = internalBuild;
    }

    public final void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public final void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    @NotNull
    public final PackageConfiguration build() {
        // Example: with only setVersionCode(12) called, the result has version code 12 and the
        // default name, id, version string and internal-build flag.
        String appName = this.appName;
        if (appName == null) {
            appName = new PackageConfiguration().getAppName();
        }

        String appId = this.appId;
        if (appId == null) {
            appId = new PackageConfiguration().getAppId();
        }

        String versionString = this.versionString;
        if (versionString == null) {
            versionString = new PackageConfiguration().getVersionString();
        }

        Integer versionCode = this.versionCode;
        // A set versionCode is unboxed to int; null takes the default version code.
        int defaultVersionCode = versionCode != null ? versionCode : new PackageConfiguration().getVersionCode();
        Boolean internalBuild = this.internalBuild;
        // The default is read through isInternalBuild, unlike the get-style accessors used for the
        // other fields.
        boolean defaultInternalBuild = internalBuild != null ? internalBuild : new PackageConfiguration().isInternalBuild();
        // appStoreId has no fallback and is passed on as given, null included.
        return new PackageConfiguration(appName, appId, versionString, defaultVersionCode, defaultInternalBuild, this.appStoreId);
    }
}
