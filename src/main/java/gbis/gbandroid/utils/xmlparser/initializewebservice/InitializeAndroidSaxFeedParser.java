/*
 * Reads an XML document rooted at ReturnValue into one InitializeMessage. parse attaches a text
 * listener to each of the Message, Action and AuthId children, runs Android's SAX parser over the
 * stream from getInputStream() as UTF-8, and returns the message the listeners filled. A tag
 * absent from the XML leaves its field null, or 0 for the action.
 */
package gbis.gbandroid.utils.xmlparser.initializewebservice;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class InitializeAndroidSaxFeedParser extends BaseFeedParser implements
		InitializeFeedParser {
	// names of the XML tags
	static final String RSS = "rss";

	public InitializeAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	public InitializeMessage parse() throws SocketTimeoutException{
		final InitializeMessage message = new InitializeMessage();
		RootElement station = new RootElement("ReturnValue");

		Element messageElators = station.getChild("Message");
		messageElators.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setMessage(body);
			}
		});
		
		Element action = station.getChild("Action");
		action.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setAction(body);
			}
		});
		
		Element authId = station.getChild("AuthId");
		authId.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setAuthId(body);
			}
		});
		// Timeouts are rethrown unchanged so callers can handle them separately; any other
		// failure, including a NumberFormatException from setAction on a non-numeric Action,
		// becomes an unchecked RuntimeException.
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, station
					.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return message;
	}

}
