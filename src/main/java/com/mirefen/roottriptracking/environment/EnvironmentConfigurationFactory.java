/*
 * Builds an environment configuration from the chosen environment's base URL and the token and
 * version texts the host app supplies.
 */
package com.mirefen.roottriptracking.environment;

public class EnvironmentConfigurationFactory {

    public static EnvironmentConfiguration build(Environment environment, IClientEnvironmentParameters params) {
        return new EnvironmentConfiguration(environment.getBaseApiUrl(), params.getMixpanelToken(),
                params.getAppVersionName(), params.getFullAppVersion());
    }
}
