/*
 * Contract for producing a ReportMessage; a socket timeout is its only declared checked failure.
 */
package gbis.gbandroid.utils.xmlparser.reportwebservice;

import java.net.SocketTimeoutException;

public interface ReportFeedParser {
  ReportMessage parse() throws SocketTimeoutException;
}
