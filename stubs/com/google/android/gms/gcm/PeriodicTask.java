// Stand-in for Google Play services GCM network manager (not served by the registry): only the members the code calls.
package com.google.android.gms.gcm;

/** A task run every period (seconds). */
public class PeriodicTask extends Task {
    private final long period;

    PeriodicTask(Builder builder) {
        super(builder);
        period = builder.period;
    }

    public long getPeriod() {
        return period;
    }

    public static class Builder extends Task.Builder<Builder> {
        long period = -1;

        public Builder setPeriod(long periodInSeconds) {
            period = periodInSeconds;
            return this;
        }

        @Override
        public PeriodicTask build() {
            if (service == null || tag == null || period <= 0) throw new IllegalArgumentException("service, tag and period are required");
            return new PeriodicTask(this);
        }
    }
}
