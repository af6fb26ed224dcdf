/*
 * Contract for parsers that return all favourite station lists.
 */
package gbis.gbandroid.utils.xmlparser.favlistwebservice;

import java.net.SocketTimeoutException;
import java.util.List;

public interface FavListFeedParser
{
	public List<FavListMessage> parse() throws SocketTimeoutException;;
}
