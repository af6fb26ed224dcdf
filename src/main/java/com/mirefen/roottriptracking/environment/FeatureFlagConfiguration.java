/*
 * Holds three on/off switches for optional SDK features that are fixed once built. The builder
 * collects the values, each false unless set, and build copies them into a new immutable instance.
 */
package com.mirefen.roottriptracking.environment;

/**
 * Optional SDK features the host app turns on; all are off unless the builder sets them.
 */
public class FeatureFlagConfiguration {
    private final boolean heartbeatEnabled;
    private final boolean activityApiSwitchingEnabled;
    private final boolean deviceInfoRecordingEnabled;

    /**
     * Copying the fields here means later changes to the builder do not reach an instance that was
     * already built.
     */
    private FeatureFlagConfiguration(Builder builder) {
        heartbeatEnabled = builder.heartbeatEnabled;
        activityApiSwitchingEnabled = builder.activityApiSwitchingEnabled;
        deviceInfoRecordingEnabled = builder.deviceInfoRecordingEnabled;
    }

    public boolean isHeartbeatEnabled() { return heartbeatEnabled; }

    public boolean isActivityApiSwitchingEnabled() { return activityApiSwitchingEnabled; }

    public boolean isDeviceInfoRecordingEnabled() { return deviceInfoRecordingEnabled; }

    /**
     * Setters return the builder for chaining. One builder can build several instances, and each
     * is a snapshot of the values at its build call.
     */
    public static class Builder {
        private boolean heartbeatEnabled;
        private boolean activityApiSwitchingEnabled;
        private boolean deviceInfoRecordingEnabled;

        public Builder setHeartbeatEnabled(boolean enabled) { heartbeatEnabled = enabled; return this; }

        public Builder setActivityApiSwitchingEnabled(boolean enabled) { activityApiSwitchingEnabled = enabled; return this; }

        public Builder setDeviceInfoRecordingEnabled(boolean enabled) { deviceInfoRecordingEnabled = enabled; return this; }

        public FeatureFlagConfiguration build() { return new FeatureFlagConfiguration(this); }
    }
}
