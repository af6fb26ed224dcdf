/*
 * Contract for fetching a station feed and parsing it into one StationMessage.
 */
package gbis.gbandroid.utils.xmlparser.stationwebservice;

import java.net.SocketTimeoutException;

public interface StationFeedParser {
	StationMessage parse() throws SocketTimeoutException;
}
