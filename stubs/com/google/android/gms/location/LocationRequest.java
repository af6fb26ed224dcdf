// Stand-in for Google Play services (not served by the registry): only the members the code calls.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }

    /**
     * Any value is taken here, negative included, whereas Play services rejects a negative
     * interval with IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) { this.interval = millis; return this; }

    public LocationRequest setFastestInterval(long millis) { this.fastestInterval = millis; return this; }

    public int getPriority() { return priority; }

    public long getInterval() { return interval; }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(int priority, long intervalMillis) {
            request.setPriority(priority).setInterval(intervalMillis);
        }

        public LocationRequest build() { return request; }
    }
}
