package unnamed;

import com.solbetor.mobile.common.entities.Station;

import java.util.List;

/** Joins a stations reply's parts to its stations (written from FavoriteManager). */
public interface ResponseParser {
    void parseStations(List<Station> stations, List<?> details, List<?> features, List<?> prices);
}
