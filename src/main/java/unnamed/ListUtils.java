package unnamed;

import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;

import java.util.Collections;
import java.util.List;

/** The older home header's order of its stations: the lowest regular price first, stations without one last. */
public final class ListUtils {
    private static final int FUEL_REGULAR = 1;

    private ListUtils() {
    }

    public static void sort(List<Station> stations) {
        Collections.sort(stations, (a, b) -> Double.compare(price(a), price(b)));
    }

    private static double price(Station station) {
        WsPrice price = station.getStation() == null ? null : station.getStation().getLowestPrice(FUEL_REGULAR);
        return price == null || price.getValue() <= 0 ? Double.MAX_VALUE : price.getValue();
    }
}
