package unnamed;

import android.location.Location;

/** Distances as the older screens and data layer show and store them (written from its callers). */
public final class DistanceFormatter {
    private DistanceFormatter() {
    }

    /** Metres between two points. */
    public static double calculateDistance(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        float[] result = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, result);
        return result[0];
    }

    /** Kilometres in the given number of miles. */
    public static double convert(double miles) {
        return miles * 1.609344;
    }
}
