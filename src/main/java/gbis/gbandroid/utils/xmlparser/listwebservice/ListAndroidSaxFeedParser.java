/*
 * Turns an XML document rooted at PriceCollectionAndCenterPoint into price records and summary
 * values. parse collects every PriceCollection/Price entry as a ListMessage, while parseCenter,
 * parseTotal, parseTotalNear and parseSearchTerms each read one other part of the document. Every
 * method builds its own android.sax element tree, runs a full parse of the stream from
 * getInputStream(), and applies the same error policy: timeouts pass through, everything else
 * becomes a RuntimeException. Results go into final locals or one-element arrays because the
 * anonymous listeners can only reach effectively final variables.
 */
package gbis.gbandroid.utils.xmlparser.listwebservice;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class ListAndroidSaxFeedParser extends BaseFeedParser implements ListFeedParser{
	// names of the XML tags
	static final String RSS = "rss";

	public ListAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	@SuppressWarnings("deprecation")
	public List<ListMessage> parse() throws SocketTimeoutException {
		// One mutable record is reused for every Price entry: the child listeners overwrite its
		// fields and the end listener snapshots it. As a result a child tag missing from one entry
		// keeps the value set by the previous entry, and stays at its default for the first entry.
		final ListMessage currentMessage = new ListMessage();
		RootElement root = new RootElement("PriceCollectionAndCenterPoint");
		final List<ListMessage> messages = new ArrayList<ListMessage>();
		// Listeners are matched by path, so only Price elements directly inside PriceCollection,
		// itself directly under the root, become records.
		Element prices = root.getChild("PriceCollection").getChild("Price");
		
		// Fires after all of the entry's children have ended, so the snapshot holds the complete
		// entry; adding currentMessage itself instead of a copy would fill the list with one
		// object showing only the last entry's values.
		prices.setEndElementListener(new EndElementListener() {
			public void end() {
				messages.add(currentMessage.copy());
			}
		});
		
		Element priceId = prices.getChild("PriceId");
		priceId.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPriceId(body);
			}
		});
		
		Element stationName = prices.getChild("StationName");
		stationName.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStationName(body);
			}
		});
		Element city = prices.getChild("City");
		city.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCity(body);
			}
		});
		Element state = prices.getChild("State");
		state.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setState(body);
			}
		});
		Element country = prices.getChild("Country");
		country.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCountry(body);
			}
		});
		Element address = prices.getChild("Address");
		address.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setAddress(body);
			}
		});
		Element crossStreet = prices.getChild("CrossStreet");
		crossStreet.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCrossStreet(body);
			}
		});
		Element notIntersection = prices.getChild("NotIntersection");
		notIntersection.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setNotIntersection(body);
			}
		});
		Element postalCode = prices.getChild("PostalCode");
		postalCode.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPostalCode(body);
			}
		});
		// This Price is a child of the Price entry, so its text listener fires for the nested tag
		// only, while the outer Price gets the end listener above; for example "3.459" sets a
		// price of 3.459.
		Element price = prices.getChild("Price");
		price.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setPrice(body);
			}
		});
		Element timeSpotted = prices.getChild("TimeSpotted");
		timeSpotted.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setTimeSpotted(body);
			}
		});
		Element timeOffset = prices.getChild("TimeOffset");
		timeOffset.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setTimeOffset(body);
			}
		});
		Element memberId = prices.getChild("MemberId");
		memberId.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setMemberId(body);
			}
		});
		Element car = prices.getChild("Car");
		car.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCar(body);
			}
		});
		Element carName = prices.getChild("CarName");
		carName.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setCarName(body);
			}
		});
		Element comments = prices.getChild("Comments");
		comments.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setComments(body);
			}
		});
		Element stationId = prices.getChild("StationId");
		stationId.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setStationId(body);
			}
		});
		Element latitude = prices.getChild("Latitude");
		latitude.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setLat(body);
			}
		});
		Element longitude = prices.getChild("Longitude");
		longitude.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setLongitude(body);
			}
		});
		Element distance = prices.getChild("Distance");
		distance.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setDistance(body);
			}
		});
		
		// Registration order does not matter: listeners fire in the order the tags appear in the
		// XML.
		Element isNear = prices.getChild("IsNear");
		isNear.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				currentMessage.setNear(body);
			}
		});
		// Parsing is synchronous, so every listener has fired and the list is complete when
		// Xml.parse returns; a setter failing on bad text, such as setPriceId on "abc", surfaces
		// here and is wrapped in a RuntimeException.
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root
					.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// An empty PriceCollection yields an empty list, never null.
		return messages;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Double[] parseCenter() throws SocketTimeoutException {
		// Index 0 receives the Center latitude and index 1 its longitude; either stays null if its
		// tag is absent. For
		// <Center><Latitude>40.5</Latitude><Longitude>-74.25</Longitude></Center> the result is
		// {40.5, -74.25}.
		final Double[] currentMessage = new Double[2];
		RootElement root = new RootElement("PriceCollectionAndCenterPoint");
		Element center = root.getChild("Center");
		center.getChild("Latitude").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage[0] = Double.parseDouble(body);
			}
		}); 
		center.getChild("Longitude").setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage[1] = Double.parseDouble(body);
			}
		}); 
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return currentMessage;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Integer parseTotal() throws SocketTimeoutException {
		// Receives the Total text as an Integer; it stays null, and null is returned, when the
		// root has no Total child. Integer.valueOf accepts "12" but throws on "12.0", which the
		// catch below wraps.
		final Integer[] currentMessage = new Integer[1];
		RootElement root = new RootElement("PriceCollectionAndCenterPoint");
		Element center = root.getChild("Total");
		center.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage[0] = Integer.valueOf(body);
			}
		}); 
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return currentMessage[0];
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Integer parseTotalNear() throws SocketTimeoutException {
		// Same pattern as parseTotal, for the TotalNear child of the root; a missing tag gives
		// null.
		final Integer[] currentMessage = new Integer[1];
		RootElement root = new RootElement("PriceCollectionAndCenterPoint");
		Element center = root.getChild("TotalNear");
		center.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage[0] = Integer.valueOf(body);
			}
		}); 
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return currentMessage[0];
	}

	@SuppressWarnings("deprecation")
	@Override
	public String parseSearchTerms() throws SocketTimeoutException {
		// Keeps the raw SearchTerms text without conversion, or null if the element is absent.
		final String[] currentMessage = new String[1];
		RootElement root = new RootElement("PriceCollectionAndCenterPoint");
		Element center = root.getChild("SearchTerms");
		center.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				currentMessage[0] = body;
			}
		}); 
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return currentMessage[0];
	}
}
