package gbis.gbandroid.utils.xmlparser.favremovestationwebservice;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

/**
 * Parses the reply to removing a favorite station into a confirmation code.
 */
public class FavRemoveStationAndroidSaxFeedParser extends BaseFeedParser implements FavRemoveStationFeedParser {

	static final String RSS = "rss";

	public FavRemoveStationAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Parses the XML and returns the confirmation message.
	 * 
	 * The root element is "int"; its text content is stored as the confirmation value.
	 */
	public FavRemoveStationMessage parse() throws SocketTimeoutException {

		final FavRemoveStationMessage currentMessage = new FavRemoveStationMessage();
		RootElement root = new RootElement("int");

		// Getting the confirmation
		root.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Text that is not a plain integer throws here, inside the parse, and reaches the
				// caller wrapped in a RuntimeException.
				currentMessage.setConfirmation(body);
			}
		});

		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			// Rethrown unwrapped so callers can tell a timeout apart from a malformed reply.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return currentMessage;
	}
}
