package unnamed;

import android.location.Location;
import android.location.LocationManager;

/** Location helpers (written from the old query base, which sends where a location came from). */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** 1 for a GPS fix, 2 for a network one, 0 for any other source (cached, fused, unknown). */
    public static int getLocationType(Location location) {
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) return 1;
        return LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? 2 : 0;
    }
}
