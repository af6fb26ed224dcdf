/*
 * Contract for producing a RegisterMessage; a socket timeout is its only declared checked failure.
 */
package gbis.gbandroid.utils.xmlparser.registerwebservice;

import java.net.SocketTimeoutException;

public interface RegisterFeedParser {
  RegisterMessage parse() throws SocketTimeoutException;
}
