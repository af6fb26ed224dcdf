/*
 * Contract for parsers that return the id from a list-remove response.
 */
package gbis.gbandroid.utils.xmlparser.favremovelistwebservice;

import java.net.SocketTimeoutException;

public interface FavRemoveListFeedParser
{
	FavRemoveListMessage parse() throws SocketTimeoutException;
}
