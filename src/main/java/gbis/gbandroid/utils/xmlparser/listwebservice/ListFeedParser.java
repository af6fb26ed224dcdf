/*
 * Contract for a price-list parser: parse returns the records, the other methods one piece of
 * summary data each, with timeouts reported as SocketTimeoutException.
 */
package gbis.gbandroid.utils.xmlparser.listwebservice;

import java.net.SocketTimeoutException;
import java.util.List;

public interface ListFeedParser {
	List<ListMessage> parse() throws SocketTimeoutException;
	Double[] parseCenter() throws SocketTimeoutException;
	Integer parseTotal() throws SocketTimeoutException;
	Integer parseTotalNear() throws SocketTimeoutException;
	String parseSearchTerms() throws SocketTimeoutException;
}
