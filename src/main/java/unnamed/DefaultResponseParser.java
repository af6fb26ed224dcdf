package unnamed;

import com.solbetor.mobile.common.entities.Station;

import java.util.List;

/**
 * the favourites' stations reply (v3 FavGetStationsQuery) asks for the stations' info, fuel products and
 * features, and in this generation of the reply each station carries them itself (the query's payload hands them over
 * from the stations): there is nothing left to join.
 */
public class DefaultResponseParser implements ResponseParser {
    @Override
    public void parseStations(List<Station> stations, List<?> details, List<?> features, List<?> prices) {
    }
}
