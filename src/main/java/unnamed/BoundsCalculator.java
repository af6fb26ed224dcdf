/*
 * Adds the coordinates of each station that carries location info to a LatLngBounds builder and
 * returns null when none qualified.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solbetor.mobile.common.entities.Station;

import java.util.List;

/** The smallest box holding the stations that have a place (none without stations). */
public final class BoundsCalculator {
    private BoundsCalculator() {
    }

    public static LatLngBounds calculate(List<Station> stations) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // LatLngBounds.Builder.build throws when nothing was included, so this flag guards that
        // case, an empty list included.
        boolean any = false;
        for (Station station : stations) {
            if (station.getStation() == null || station.getStation().getInfo() == null) continue;
            builder.include(new LatLng(station.getStation().getInfo().getLatitude(), station.getStation().getInfo().getLongitude()));
            any = true;
        }
        return any ? builder.build() : null;
    }
}
