/*
 * Contract for parsers that return the id from a station-add response.
 */
package gbis.gbandroid.utils.xmlparser.favaddstationwebservice;

import java.net.SocketTimeoutException;

public interface FavAddStationFeedParser
{
	FavAddStationMessage parse() throws SocketTimeoutException;
}
