/*
 * Contract for parsers that return the id from a list-add response.
 */
package gbis.gbandroid.utils.xmlparser.favaddlistwebservice;

import java.net.SocketTimeoutException;

public interface FavAddListFeedParser
{
	FavAddListMessage parse() throws SocketTimeoutException;;
}
