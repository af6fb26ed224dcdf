/*
 * Contract for parsers that produce a single InitializeMessage and report timeouts separately.
 */
package gbis.gbandroid.utils.xmlparser.initializewebservice;

import java.net.SocketTimeoutException;

public interface InitializeFeedParser {
	InitializeMessage parse() throws SocketTimeoutException;
}
