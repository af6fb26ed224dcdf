/*
 * Contract for reading a price report reply into one message.
 */
package gbis.gbandroid.utils.xmlparser.favreportwebservice;

import java.net.SocketTimeoutException;

public interface FavReportFeedParser {
	FavReportMessage parse() throws SocketTimeoutException;
}
