/*
 * Contract for reading favorite stations: parse() gives the station list, parseTotalStations() the
 * total count.
 */
package gbis.gbandroid.utils.xmlparser.favstationwebservice;

import java.net.SocketTimeoutException;
import java.util.List;

public interface FavStationFeedParser {
	List<FavStationMessage> parse() throws SocketTimeoutException;

	int parseTotalStations() throws SocketTimeoutException;
}
