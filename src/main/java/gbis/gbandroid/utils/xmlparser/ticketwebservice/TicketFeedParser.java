/*
 * Contract for readers that produce a TicketMessage and may end in a socket timeout.
 */
package gbis.gbandroid.utils.xmlparser.ticketwebservice;

import java.net.SocketTimeoutException;

public interface TicketFeedParser {
	
	public abstract TicketMessage parse() throws SocketTimeoutException;
}
