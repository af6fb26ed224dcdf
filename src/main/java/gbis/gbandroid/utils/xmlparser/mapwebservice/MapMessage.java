/*
 * Carries one station entry read from XML. Setters for numeric and boolean fields take raw text
 * and convert it at once, so malformed text throws during the set, while string fields are stored
 * as given. copy makes a field-by-field duplicate, which MapAndroidSaxFeedParser uses to snapshot
 * its reused instance.
 */
package gbis.gbandroid.utils.xmlparser.mapwebservice;

import java.io.Serializable;
import java.math.BigInteger;

public class MapMessage implements Comparable<MapMessage>, Serializable
{	
	private String stationName;
	private String city;
	private String country;
	private String address;
	private String crossStreet;
	private boolean notIntersection;

	private double distance;

	private int stationId;
	private double longitude;
	private double latitude;

	private double price;
	private String timeSpotted;
	/**
	 * A BigInteger holds an id of any length exactly, e.g. "98765432109876543210" exceeds long's
	 * range but still parses here.
	 */
	private BigInteger priceId;
	private int timeOffset;

	public void setPriceId(String priceIdString) 
	{
		priceId = new BigInteger(priceIdString);
	}
	
	public BigInteger getPriceId()
	{
		return priceId;
	}
	
	public double getPrice() 
	{
		return price;
	}
	
	public void setPrice(String priceString)
	{
		// new Double(String) parses like Double.parseDouble: surrounding whitespace is ignored and
		// "3.459" gives 3.459, while empty text throws NumberFormatException and null throws
		// NullPointerException.
		price = new Double(priceString);
	}

	public String getTimeSpotted() 
	{
		return timeSpotted;
	}
	
	public void setTimeSpotted(String cleanString)
	{
		timeSpotted = cleanString;
	}
	
	public String getAddress()
	{
		return address;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public void setCrossStreet(String crossStreet)
	{
		this.crossStreet = crossStreet;
	}

	public String getCrossStreet()
	{
		return crossStreet;
	}

	public void setNotIntersection(String cleanString)
	{
		// true only when the text equals "true" ignoring case; "1", "yes" or null all give false.
		notIntersection = new Boolean(cleanString);
	}

	public boolean isNotIntersection()
	{
		return notIntersection;
	}
	
	public String getStationName()
	{
		return stationName;
	}
		
	public void setStationName(String stationName)
	{
		this.stationName = stationName;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public void setCountry(String currentText)
	{
		this.country = currentText;
	}
	
	public String getCountry()
	{
		return country;		
	}
	
	public double getLatitude()
	{
		return latitude;
	}
	
	public void setLatitude(String latitudeString)
	{
		latitude = new Double(latitudeString);
	}
	
	public double getLongitude()
	{
		return longitude;
	}
	
	public void setLongitude(String longitudeString)
	{
		longitude = new Double(longitudeString);
	}
	
	public double getDistance()
	{
		return distance;
	}
	
	public void setDistance(String distanceString)
	{
		distance = new Double(distanceString);
	}
	
	public void setStationId(String stationIdString)
	{
		// The Integer is unboxed into the int field; text outside int range, such as "3000000000",
		// throws NumberFormatException.
		stationId = new Integer(stationIdString);
	}
	
	public int getStationId()
	{
		return stationId;
	}
	
	public void setTimeOffset(String timeOffsetString)
	{
		timeOffset = new Integer(timeOffsetString);
	}

	public int getTimeOffset()
	{
		return timeOffset;
	}
	
	/**
	 * Every field is copied; priceId shares one BigInteger reference, and since BigInteger is
	 * immutable neither copy can change it for the other.
	 */
	public MapMessage copy()
	{
		MapMessage mapMessage = new MapMessage();
		mapMessage.address = this.address;
		mapMessage.city = this.city;
		mapMessage.country = this.country;
		mapMessage.crossStreet = this.crossStreet;
		mapMessage.distance = this.distance;
		mapMessage.latitude = this.latitude;
		mapMessage.longitude = this.longitude;
		mapMessage.notIntersection = this.notIntersection;
		mapMessage.price = this.price;
		mapMessage.priceId = this.priceId;
		mapMessage.stationName = this.stationName;
		mapMessage.stationId = this.stationId;
		mapMessage.timeSpotted = this.timeSpotted;
		mapMessage.timeOffset = this.timeOffset;
		return mapMessage;
	}
	
	/**
	 * Builds a multi-line dump of all fields, printing "null" for unset strings and 0 or false for
	 * unset primitives.
	 */
	@Override
	public String toString() 
	{

		StringBuilder tag = new StringBuilder();
		tag.append("Adress: ");
		tag.append(address);  
		tag.append("\nCross Street: ");
		tag.append(crossStreet);
		tag.append("\nNot Intersection: ");
		tag.append(notIntersection);
		tag.append("\nStation Id: ");
		tag.append(stationId);
		tag.append("\nStation Name: ");
		tag.append(stationName);
		tag.append("\nCity: ");
		tag.append(city);
		tag.append("\nCountry: ");
		tag.append(country);
		tag.append("\nLat: ");
		tag.append(latitude);
		tag.append("\nLong: ");
		tag.append(longitude);
		tag.append("\nDistance: ");
		tag.append(distance);
		tag.append("\nPrice Id: ");
		tag.append(priceId);
		tag.append("\nPrice: ");
		tag.append(price);
		tag.append("\nTime Spotted: ");
		tag.append(timeSpotted);  
		tag.append("\nTime Offset: ");
		tag.append(timeOffset);
		tag.append("\n");

		return tag.toString();
	}

	@Override
	public int compareTo(MapMessage another) 
	{
		return 1;
	}
	
}
