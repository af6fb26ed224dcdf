package com.selrator.sdk.config;

import org.jetbrains.annotations.NotNull;

/**
 * Describes the app and device for configuration. Every string is declared non-null.
 */
public interface ConfigurationSetupModel {
    @NotNull
    String getAppPackage();

    @NotNull
    String getAppVersion();

    @NotNull
    String getOrgId();

    @NotNull
    String getUserId();

    @NotNull
    String getSdkVersion();

    @NotNull
    String getDrivingEngineVersion();

    @NotNull
    String getDeviceId();

    @NotNull
    String getCarrier();

    @NotNull
    String getModel();

    @NotNull
    String getMake();

    @NotNull
    String getOsVersion();

    @NotNull
    String getLocale();

    Integer getOsApi();

    Long getAppVersionCode();
}
