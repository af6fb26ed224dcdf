package gbis.gbandroid.utils.xmlparser.favreportwebservice;

import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;

public class FavReportAndroidSaxFeedParser extends BaseFeedParser implements FavReportFeedParser {

	static final String RSS = "rss";

	public FavReportAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Parses the XML and returns a single FavReportMessage
	 * 
	 * The root element is "Price". A text listener is registered on each of its children, storing the text into the
	 * corresponding field of the message.
	 */
	public FavReportMessage parse() throws SocketTimeoutException {

		final FavReportMessage message = new FavReportMessage();

		// Children are matched only directly under the root Price element; same-named elements
		// nested deeper fire no listener.
		RootElement station = new RootElement("Price");

		// Listener 1
		// Getting the Min Price Id
		station.getChild("MinPriceId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Numeric setters parse inside these listeners, so a malformed number stops the
				// whole parse and reaches the caller as a RuntimeException.
				message.setMinPriceId(body);
			}
		});

		// Listener 2
		// Getting the Max Price Id
		station.getChild("MaxPriceId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setMaxPriceId(body);
			}
		});

		// Listener 3
		// Getting the Total Points Awarded
		station.getChild("TotalPointsAwarded").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setTotalPointsAwarded(body);
			}
		});

		// Listener 4
		// Getting the Point Balance
		station.getChild("PointBalance").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setPointBalance(body);
			}
		});

		// Listener 5
		// Getting the Car Icon
		station.getChild("CarIcon").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setCarIcon(body);
			}
		});

		// Listener 6
		// Getting the Car Icon Id
		station.getChild("CarIconId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				message.setCarIconId(body);
			}
		});

		// No more listeners, time to attach data from the parsing to the object

		// ...so that the parsing can be done
		try {
			// A child missing from the reply leaves its field at the default: null for the price
			// ids and icon, 0 for the ints.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, station.getContentHandler());
		} catch (SocketTimeoutException e) {
			// Timeouts pass through unwrapped; every other failure is wrapped unchecked.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// ...and returns the result
		return message;
	}
}
