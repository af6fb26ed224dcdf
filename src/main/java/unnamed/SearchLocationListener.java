package unnamed;

import android.location.Location;

/** The older search screen's side of the user's location (written from SearchController). */
public interface SearchLocationListener {
    boolean canUseLocation();

    boolean hasLocationEnabled();

    void openLocationSettings();

    /** A fresh fix asked for. */
    void logSearchEvent();

    Location getLastLocation();
}
