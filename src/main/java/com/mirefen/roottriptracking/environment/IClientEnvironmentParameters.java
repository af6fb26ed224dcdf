package com.mirefen.roottriptracking.environment;

/**
 * What the host app tells the SDK about itself.
 */
public interface IClientEnvironmentParameters {
    Environment getEnvironment();
    String getAppVersionName();
    String getFullAppVersion();
    String getMixpanelToken();
}
