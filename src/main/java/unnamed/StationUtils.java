package unnamed;

import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.station.di.StoredMappings;

/** A station's regular price as the older home header shows it, in its country's format ("---" without one). */
public final class StationUtils {
    private static final int FUEL_REGULAR = 1;

    private StationUtils() {
    }

    public static String formatPrice(Station station) {
        StoredMappings mappings = new StoredMappings(App.getInstance().getDataManager());
        return new StationPriceFormatter(() -> FUEL_REGULAR, mappings::getCountryByCode).formatPrice(station);
    }
}
