package unnamed;

import com.solbetor.mobile.common.entities.Station;

import java.util.Collections;
import java.util.List;

/** The older station map's order of its stations: by their sort order, then by latitude (north first). */
public final class StationSorter {
    private StationSorter() {
    }

    public static void sort(List<Station> stations) {
        Collections.sort(stations, (a, b) -> {
            int order = Integer.compare(a.getStation().getSortOrder(), b.getStation().getSortOrder());
            return order != 0 ? order : Double.compare(b.getStation().getInfo().getLatitude(), a.getStation().getInfo().getLatitude());
        });
    }
}
