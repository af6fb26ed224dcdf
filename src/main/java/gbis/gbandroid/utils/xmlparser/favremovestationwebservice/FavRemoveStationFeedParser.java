/*
 * Contract for reading the reply to removing a favorite station.
 */
package gbis.gbandroid.utils.xmlparser.favremovestationwebservice;

import java.net.SocketTimeoutException;

public interface FavRemoveStationFeedParser {
	FavRemoveStationMessage parse() throws SocketTimeoutException;
}
