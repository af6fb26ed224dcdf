/*
 * Reads a ticket feed from the URL given to the constructor into one TicketMessage using Android's
 * SAX listeners. parse registers a text listener on each direct child of a TicketReturnValue root,
 * and each listener passes the element's text to the matching setter of one shared message. It
 * then streams the input through that tree and returns the message.
 */
package gbis.gbandroid.utils.xmlparser.ticketwebservice;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class TicketAndroidSaxFeedParser extends BaseFeedParser implements
		TicketFeedParser {

	static final String RSS = "rss";

	public TicketAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * A child element that never appears leaves its field at zero or null, and a repeated one
	 * overwrites the earlier value.
	 */
	public TicketMessage parse() throws SocketTimeoutException {
		final TicketMessage message = new TicketMessage();
		RootElement tickets = new RootElement("TicketReturnValue");

		Element ticketsElement = tickets.getChild("Tickets");
		ticketsElement.setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				message.setTickets(body);
			}
		});

		Element totalTicketsElement = tickets.getChild("TotalTickets");
		totalTicketsElement
				.setEndTextElementListener(new EndTextElementListener() {

					public void end(String body) {
						message.setTotalTickets(body);
					}
				});

		Element pointBalanceElement = tickets.getChild("PointBalance");
		pointBalanceElement
				.setEndTextElementListener(new EndTextElementListener() {

					public void end(String body) {
						message.setPointBalance(body);
					}
				});

		Element messageElement = tickets.getChild("Message");
		messageElement.setEndTextElementListener(new EndTextElementListener() {

			public void end(String body) {
				message.setMessage(body);
			}
		});

		InputStream in = null;
		try {
			in = getInputStream();
			Xml.parse(in, Xml.Encoding.UTF_8,
					tickets.getContentHandler());
		} catch (SocketTimeoutException e) {
			// Only a socket timeout leaves unwrapped; any other failure, such as a
			// NumberFormatException from a non-integer count, becomes a RuntimeException.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			closeQuietly(in);
		}

		return message;
	}
}
