/*
 * Reads station entries and a total-station count; socket timeouts stay checked.
 */
package gbis.gbandroid.utils.xmlparser.mapwebservice;

import java.net.SocketTimeoutException;
import java.util.List;

public interface MapFeedParser 
{
    List<MapMessage> parse() throws SocketTimeoutException;

    Integer parseTotalStations() throws SocketTimeoutException;
}
