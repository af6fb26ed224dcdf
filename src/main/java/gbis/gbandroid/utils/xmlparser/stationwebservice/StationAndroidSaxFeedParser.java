/*
 * Parses an XML station feed into one StationMessage using Android's SAX element-listener API.
 * parse() builds a listener tree under a "Stations" root with a "Station" child, and each listener
 * copies one child element's text into the shared currentMessage when that element closes. Photos
 * build up through a single reused StationPhotos scratch object: child listeners fill its fields,
 * each closing StationPhoto adds a copy to a list and resets the fields, and the closing
 * StationPhotos element attaches that list to the message. All listeners must be registered before
 * Xml.parse runs, because that call drives them from the stream supplied by the base class.
 */
package gbis.gbandroid.utils.xmlparser.stationwebservice;

import gbis.gbandroid.entities.StationPhotos;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import gbis.gbandroid.utils.xmlparser.BaseFeedParser;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Feed parser for the station feed; the feed URL and stream handling come from BaseFeedParser, and
 * this class only supplies the element-to-field mapping.
 */
public class StationAndroidSaxFeedParser extends BaseFeedParser implements
		StationFeedParser {
	static final String RSS = "rss";

	/**
	 * The URL is only handed to the base class, which opens the stream that parse() reads from.
	 */
	public StationAndroidSaxFeedParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Each call builds a new message, photo list and listener tree, so nothing carries over
	 * between calls. Elements absent from the feed leave their StationMessage fields at whatever
	 * the constructor set. If the feed holds several Station elements, every listener writes into
	 * the same currentMessage, so later values overwrite earlier ones.
	 */
	public StationMessage parse() throws SocketTimeoutException {
		// Declared final so the anonymous listeners below can capture it; they are the only code
		// that fills it in.
		final StationMessage currentMessage = new StationMessage();
		// One list for the whole parse; it collects a copy of each finished photo and is handed to
		// the message when StationPhotos closes.
		final List<StationPhotos> photoCollection = new ArrayList<StationPhotos>();
		// Scratch object reused for every StationPhoto element: child listeners overwrite its
		// fields, and the end listener stores a copy of it and then resets it.
		final StationPhotos stationPhoto = new StationPhotos();
		// Listeners match by local name along this exact path, Stations/Station/child, so elements
		// found elsewhere in the document fire nothing.
		RootElement root = new RootElement("Stations");
		// Every field listener below hangs off this element, which is why they only react to
		// direct children of Station.
		Element station = root.getChild("Station");
		// Kept in a final variable because the listener registered on it later also reads it to
		// reach its StationPhoto child.
		final Element stationPhotos = station.getChild("StationPhotos");
		// Each EndTextElementListener fires once per closing tag with the element's text as body.
		// For example, <StationName>Elm Street</StationName> ends in setStationName("Elm Street").
		// Values are stored as raw strings, with no trimming or conversion.
		station.getChild("StationName").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setStationName(body);
					}
				});
		station.getChild("StationAlias").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setStationAlias(body);
					}
				});
		station.getChild("Address").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setAddress(body);
					}
				});
		station.getChild("CrossStreet").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setCrossStreet(body);
					}
				});
		station.getChild("NotIntersection").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setNotIntersection(body);
					}
				});
		station.getChild("City").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setCity(body);
					}
				});
		station.getChild("State").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setState(body);
					}
				});
		station.getChild("Country").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setCountry(body);
					}
				});
		station.getChild("PostalCode").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPostalCd(body);
					}
				});
		station.getChild("Phone").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPhone(body);
					}
				});
		// The station id is kept as text, like every other field, and is not parsed into a number
		// here.
		station.getChild("StationId").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setStationId(body);
					}
				});
		// The amenity elements from here through Carwash are copied as text, so whatever flag
		// format the feed uses passes through unchanged.
		station.getChild("CStore").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setCStore(body);
					}
				});
		station.getChild("ServiceStation").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setServiceStation(body);
					}
				});
		station.getChild("PayAtPump").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPayAtPump(body);
					}
				});
		station.getChild("Restaurant").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRestaurant(body);
					}
				});
		station.getChild("Restrooms").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRestrooms(body);
					}
				});
		station.getChild("Air").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setAir(body);
					}
				});
		station.getChild("Payphone").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPayphone(body);
					}
				});
		station.getChild("ATM").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setAtm(body);
					}
				});
		station.getChild("Open247").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setOpen247(body);
					}
				});
		station.getChild("Truckstop").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setTruckStop(body);
					}
				});
		station.getChild("Carwash").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setCarWash(body);
					}
				});
		// The four fuel-availability elements, RegularGas through Propane, are stored as text in
		// the same way.
		station.getChild("RegularGas").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegularGas(body);
					}
				});
		station.getChild("MidgradeGas").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidgradeGas(body);
					}
				});
		station.getChild("PremiumGas").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremiumGas(body);
					}
				});
		station.getChild("Diesel").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDiesel(body);
					}
				});
		station.getChild("E85").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setE85(body);
					}
				});
		station.getChild("Propane").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPropane(body);
					}
				});
		// Each of the four price groups uses the same five elements, Price, TimeSpotted, MemberId,
		// Car and Comments, with a Reg, Mid, Prem or Diesel prefix, and each maps to a matching
		// setter.
		station.getChild("RegPrice").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegPrice(body);
					}
				});
		station.getChild("RegTimeSpotted").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegTimeSpotted(body);
					}
				});
		station.getChild("RegMemberId").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegMemberId(body);
					}
				});
		station.getChild("RegCar").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegCar(body);
					}
				});
		station.getChild("RegComments").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setRegComments(body);
					}
				});
		station.getChild("MidPrice").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidPrice(body);
					}
				});
		station.getChild("MidTimeSpotted").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidTimeSpotted(body);
					}
				});
		station.getChild("MidMemberId").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidMemberId(body);
					}
				});
		station.getChild("MidCar").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidCar(body);
					}
				});
		station.getChild("MidComments").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setMidComments(body);
					}
				});
		station.getChild("PremPrice").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremPrice(body);
					}
				});
		station.getChild("PremTimeSpotted").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremTimeSpotted(body);
					}
				});
		station.getChild("PremMemberId").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremMemberId(body);
					}
				});
		station.getChild("PremCar").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremCar(body);
					}
				});
		station.getChild("PremComments").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPremComments(body);
					}
				});
		station.getChild("DieselPrice").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDieselPrice(body);
					}
				});
		station.getChild("DieselTimeSpotted").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDieselTimeSpotted(body);
					}
				});
		station.getChild("DieselMemberId").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDieselMemberId(body);
					}
				});
		station.getChild("DieselCar").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDieselCar(body);
					}
				});
		station.getChild("DieselComments").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setDieselComments(body);
					}
				});
		station.getChild("TimeOffset").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setTimeOffset(body);
					}
				});
		station.getChild("ObsoletePriceTime").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setObsoletePriceTime(body);
					}
				});
		// Coordinates stay strings here; any numeric parse of them is left to the code that reads
		// the message.
		station.getChild("Latitude").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setLatitude(body);
					}
				});
		station.getChild("Longitude").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setLongitude(body);
					}
				});
		station.getChild("NumPumps").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setNumPumps(body);
					}
				});
		station.getChild("IsFav").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setIsFav(body);
					}
				});
		station.getChild("PhotoMedium").setEndTextElementListener(
				new EndTextElementListener() {
					public void end(String body) {
						currentMessage.setPhotoMedium(body);
					}
				});
		// The StationPhotos element has both a start and an end hook: start wires up the
		// StationPhoto listeners and end publishes the collected list.
		stationPhotos.setElementListener(new ElementListener() {

			public void end() {
				// The list is attached only if a StationPhotos element actually closes; if the
				// element holds no StationPhoto, the message gets an empty list. If the element is
				// missing, setStationPhotos is never called.
				currentMessage.setStationPhotos(photoCollection);

			}

			// Registering the StationPhoto listeners while StationPhotos is opening still works,
			// because no StationPhoto start tag can reach the parser before this callback returns.
			public void start(Attributes attributes) {
				Element photoMessage = stationPhotos.getChild("StationPhoto");
				// Order matters here: the copy is added first and the reset comes after, so the
				// stored photo keeps its values while the scratch object is cleared for the next
				// one.
				photoMessage.setEndElementListener(new EndElementListener() {
					public void end() {
						photoCollection.add(stationPhoto.copy());
						// The reset keeps a photo that lacks an element from inheriting the
						// previous photo's value. For example, if photo 1 has Caption "x" and
						// photo 2 has no Caption, photo 2 is stored with a null caption rather
						// than "x". PhotoId resets to "0" instead of null.
						stationPhoto.setPhotoId("0");
						stationPhoto.setThumbnailPath(null);
						stationPhoto.setSmallPath(null);
						stationPhoto.setMediumPath(null);
						stationPhoto.setTitle(null);
						stationPhoto.setCaption(null);
						stationPhoto.setMemberId(null);
						stationPhoto.setCarIcon(null);
					}
				});
				// These listeners only fill the scratch object; nothing reaches photoCollection
				// until the enclosing StationPhoto element closes.
				photoMessage.getChild("PhotoId").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setPhotoId(body);
							}
						});
				photoMessage.getChild("ThumbnailPath")
						.setEndTextElementListener(
								new EndTextElementListener() {
									public void end(String body) {
										stationPhoto.setThumbnailPath(body);
									}
								});
				photoMessage.getChild("SmallPath").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setSmallPath(body);
							}
						});
				photoMessage.getChild("MediumPath").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setMediumPath(body);
							}
						});
				photoMessage.getChild("Title").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setTitle(body);
							}
						});
				photoMessage.getChild("Caption").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setCaption(body);
							}
						});
				photoMessage.getChild("MemberId").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setMemberId(body);
							}
						});
				photoMessage.getChild("CarIcon").setEndTextElementListener(
						new EndTextElementListener() {
							public void end(String body) {
								stationPhoto.setCarIcon(body);
							}
						});
			}

		});
		// in starts as null so the finally block can still run if getInputStream throws, in which
		// case closeQuietly receives null.
		InputStream in = null;
		try {
			in = this.getInputStream();
			// Parsing is synchronous: every listener above runs on this thread inside this call,
			// so currentMessage is complete by the time it returns.
			Xml.parse(in, Xml.Encoding.UTF_8,
					root.getContentHandler());
		} catch (SocketTimeoutException e) {
			// Timeouts are rethrown unchanged to match the declared signature, so callers can tell
			// a timeout apart from other failures. This catch must come before the general one.
			throw e;
		} catch (Exception e) {
			// Any other failure, such as an I/O error or malformed XML, is wrapped in an unchecked
			// exception, so no partial message is returned.
			throw new RuntimeException(e);
		} finally {
			// Runs on success and on every failure path, so the stream is released even when the
			// parse throws.
			closeQuietly(in);
		}
		// The same object the listeners filled in. It is returned even when none of the expected
		// elements appeared.
		return currentMessage;
	}
}
