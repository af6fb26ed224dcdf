// Stand-in for Google Play services GCM network manager (not served by the registry): only the members the code calls.
package com.google.android.gms.gcm;

/** A task run once, within a window (seconds from now). */
public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    OneoffTask(Builder builder) {
        super(builder);
        windowStart = builder.windowStart;
        windowEnd = builder.windowEnd;
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    public static class Builder extends Task.Builder<Builder> {
        long windowStart = -1;
        long windowEnd = -1;

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            windowStart = windowStartDelaySeconds;
            windowEnd = windowEndDelaySeconds;
            return this;
        }

        @Override
        public OneoffTask build() {
            if (service == null || tag == null || windowStart < 0 || windowEnd < windowStart) {
                throw new IllegalArgumentException("service, tag and execution window are required");
            }
            return new OneoffTask(this);
        }
    }
}
