package gbis.gbandroid.utils.xmlparser.favstationwebservice;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class FavStationAndroidSaxFeedParser extends BaseFeedParser implements FavStationFeedParser {

	static final String RSS = "rss";

	public FavStationAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Parses the XML and returns the list of favorite stations
	 * 
	 * Each "FavortieStation" element under "MemberFavoriteStationCollection" fills a shared FavStationMessage through
	 * text listeners on its children. When the station element ends, a copy of that message is added to the list.
	 */
	public List<FavStationMessage> parse() throws SocketTimeoutException {

		// One instance is reused for every station; each child overwrites its field, so a child
		// absent from one station leaves the previous station's value in place.
		final FavStationMessage currentMessage = new FavStationMessage();

		// Same root as parseTotalStations; this method reads only the station list beneath it.
		RootElement root = new RootElement("MemberFavoriteStationCollectionAndTotalStations");

		final List<FavStationMessage> messages = new ArrayList<FavStationMessage>();

		// These names must match the reply's elements exactly as spelled; any other spelling
		// matches no stations and returns an empty list.
		Element station = root.getChild("MemberFavoriteStationCollection").getChild("FavortieStation");

		// Listener 1
		station.setEndElementListener(new EndElementListener() {
			public void end() {
				// Copying is required because currentMessage is reused; adding it directly would
				// fill the list with one object holding the last station's values.
				messages.add(currentMessage.copy());
			}
		});

		// Listener 2
		// Getting the station name
		station.getChild("StationName").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStationName(body);
			}
		});

		// Listener 3
		// Getting the address of the station
		station.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setAddress(body);
			}
		});

		// Listener 4
		// Getting the city where the station is located
		station.getChild("City").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCity(body);
			}
		});

		// Listener 5
		// Getting the country where is located the station
		station.getChild("Country").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCountry(body);
			}
		});

		// Listener 6
		// MemberFavId
		station.getChild("MemberFavId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// MemberFavId, MSLMatchStatus, StationId and ListId parse as int; empty or
				// non-numeric text throws and aborts the parse.
				currentMessage.setMemberFavId(body);
			}
		});

		// Listener 7
		// MSLMatchStatus
		station.getChild("MSLMatchStatus").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMslMatchStatus(body);
			}
		});

		// Listener 8
		// StationId
		station.getChild("StationId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStationId(body);
			}
		});

		// Listener 9
		// Comments
		station.getChild("Comments").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setComments(body);
			}
		});

		// Listener 10
		// ListId
		station.getChild("ListId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setListId(body);
			}
		});

		// Listener 11
		// Regular price
		station.getChild("RegPrice").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Prices, DiffFromAvg and SiteAvgr parse as double, e.g. "3.459" becomes 3.459;
				// empty text throws and aborts the parse.
				currentMessage.setRegPrice(body);
			}
		});

		// Listener 12
		// Regular time spotted
		station.getChild("RegTimeSpotted").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// Times spotted are stored as the reply's text, with no date parsing.
				currentMessage.setRegTimeSpotted(body);
			}
		});

		// Listener 13
		// Regular member id
		station.getChild("RegMemberId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setRegMemberId(body);
			}
		});

		// Listener 14
		// Regular car
		station.getChild("RegCar").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setRegCar(body);
			}
		});

		// Listener 15
		// Midgrade price
		station.getChild("MidPrice").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMidPrice(body);
			}
		});

		// Listener 16
		// Midgrade time spotted
		station.getChild("MidTimeSpotted").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMidTimeSpotted(body);
			}
		});
		// Listener 17
		// Midgrade member id
		station.getChild("MidMemberId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMidMemberId(body);
			}
		});

		// Listener 18
		// Midgrade car
		station.getChild("MidCar").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMidCar(body);
			}
		});

		// Listener 19
		// Premium price
		station.getChild("PremPrice").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPremPrice(body);
			}
		});

		// Listener 20
		// Premium time spotted
		station.getChild("PremTimeSpotted").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPremTimeSpotted(body);
			}
		});

		// Listener 21
		// Premium member id
		station.getChild("PremMemberId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPremMemberId(body);
			}
		});

		// Listener 22
		// Premium car
		station.getChild("PremCar").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPremCar(body);
			}
		});

		// Listener 23
		// Diesel price
		station.getChild("DieselPrice").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDieselPrice(body);
			}
		});

		// Listener 24
		// Diesel time spotted
		station.getChild("DieselTimeSpotted").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDieselTimeSpotted(body);
			}
		});

		// Listener 25
		// Diesel member Id
		station.getChild("DieselMemberId").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDieselMemberId(body);
			}
		});

		// Listener 26
		// Diesel car
		station.getChild("DieselCar").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDieselCar(body);
			}
		});

		// Listener 27
		// Diff From Avg
		station.getChild("DiffFromAvg").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDiffFromAvg(body);
			}
		});

		// Listener 28
		// Site Avg
		station.getChild("SiteAvgr").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setSiteAvg(body);
			}
		});

		// No more listeners, time to attach data from the parsing to the object

		try {
			// Stations are added in document order.
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			// Timeouts pass through unwrapped; parse errors and bad numbers are wrapped in a
			// RuntimeException, and no partial list is returned.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A reply with no stations yields an empty list, never null.
		return messages;
	}

	/**
	 * Parses the XML and returns the total number of favorite stations.
	 * 
	 * @throws SocketTimeoutException
	 */
	public int parseTotalStations() throws SocketTimeoutException {
		// A one-slot array lets the anonymous listener store the result, since captured locals
		// must be final.
		final Integer[] currentMessage = new Integer[1];

		RootElement root = new RootElement("MemberFavoriteStationCollectionAndTotalStations");

		root.getChild("TotalStations").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage[0] = Integer.parseInt(body);
			}

		});

		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Unboxing throws NullPointerException when the reply has no TotalStations element,
		// because the slot stays null.
		return currentMessage[0];
	}
}
