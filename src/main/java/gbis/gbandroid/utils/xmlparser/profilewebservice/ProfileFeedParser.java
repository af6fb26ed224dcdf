/*
 * Contract for producing a ProfileMessage; a socket timeout is its only declared checked failure.
 */
package gbis.gbandroid.utils.xmlparser.profilewebservice;

import java.net.SocketTimeoutException;

public interface ProfileFeedParser {
  ProfileMessage parse() throws SocketTimeoutException;
}
