/*
 * Contract for readers that produce a WinnersMessage list and may end in a socket timeout.
 */
package gbis.gbandroid.utils.xmlparser.winnerswebservice;

import java.net.SocketTimeoutException;
import java.util.List;

public interface WinnersFeedParser {
	
	public abstract List<WinnersMessage> parse() throws SocketTimeoutException;
}
