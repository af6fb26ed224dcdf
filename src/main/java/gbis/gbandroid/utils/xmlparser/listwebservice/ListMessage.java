/*
 * Holds one price entry: station name and address, the reported price with its time and reporter,
 * and location and distance data. The SAX parser feeds every field through a String setter, and
 * the numeric and boolean setters convert the text on the spot, so malformed text fails during
 * parsing rather than when a getter is called. copy produces the snapshots the parser stores in
 * its result list.
 */
package gbis.gbandroid.utils.xmlparser.listwebservice;

import java.io.Serializable;
import java.math.BigInteger;

public class ListMessage implements Comparable<ListMessage>, Serializable{
	/**
	 * BigInteger keeps ids of any length; new BigInteger("12345678901234567890") succeeds where an
	 * int or long would overflow.
	 */
	private BigInteger priceId;
	private String stationName;
	private String city;
	private String state;
	private String country;
	private String address;
	private String crossStreet;
	/**
	 * Primitive fields default to 0, 0.0 or false until their setter runs.
	 */
	private boolean notIntersection;
	private String postalCode;
	private double price;
	private String timeSpotted;
	private int timeOffset;
	private String memberId;
	private String car;
	private String carName;
	private String comments;
	private int stationId;
	private double latitude;
	private double longitude;
	private double distance;
	private boolean isNear;
	
	public void setPriceId(String priceId) {
		this.priceId = new BigInteger(priceId);
	}
	
	public BigInteger getPriceId() {
		return priceId;
	}
	
	public double getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		// new Double(String) parses like Double.parseDouble, so "3.459" gives 3.459 while "3,459"
		// throws NumberFormatException; setLat, setLongitude and setDistance follow the same rule.
		this.price = new Double(price);
	}
	
	public String getTimeSpotted() {
		return timeSpotted;
	}

	public void setTimeSpotted(String timeSpoted) {
		timeSpotted = timeSpoted;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setCrossStreet(String crossStreet) {
		this.crossStreet = crossStreet;
	}
	
	public String getCrossStreet() {
		return crossStreet;
	}
	
	public void setNotIntersection(String notIntersection) {
		// new Boolean(String) is true only for "true" in any letter case; "1", "yes" or null give
		// false. setNear converts the same way.
		this.notIntersection = new Boolean(notIntersection);
	}
	
	public boolean isNotIntersection() {
		return notIntersection;
	}

	public String getStationName() {
		return stationName;
	}
	
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getCity() {
		return city;
	}
	
	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getCountry() {
		return country;
	}

	public String getPostalCode() {
		return postalCode;
	}
	
	public void setPostalCode(String postalCd){
		postalCode = postalCd;
	}
	
	public double getLat() {
		return latitude;
	}
	
	public void setLat(String lat) {
		this.latitude = new Double(lat);
	}

	public double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = new Double(longitude);
	}

	public double getDistance() {
		return this.distance;
	}
	
	public void setDistance(String distance) {
		this.distance = new Double(distance);
	}
	
	/**
	 * Returns the int boxed as an Integer, so the result is never null; it is 0 when no StationId
	 * was set.
	 */
	public Integer getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		// Integer parsing: "42" works, while "42.0" or an empty body throws NumberFormatException;
		// setTimeOffset behaves the same.
		this.stationId = new Integer(stationId);
	}
	
	public void setTimeOffset(String timeOffset) {
		this.timeOffset = new Integer(timeOffset);
	}
	
	public int getTimeOffset() {
		return this.timeOffset;
	}
	
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	public String getMemberId() {
		return memberId;
	}
	
	public void setCar(String car) {
		this.car = car;
	}
	
	public String getCar() {
		return car;
	}
	
	public void setCarName(String carName) {
		this.carName = carName;
	}
	
	public String getCarName() {
		return carName;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getComments() {
		return comments;
	}
	
	public void setNear(String isNear) {
		this.isNear = new Boolean(isNear);
	}
	
	public boolean isNear() {
		return isNear;
	}
	
	/**
	 * Copies each of the 21 fields by assignment; every field is a primitive or an immutable
	 * String or BigInteger, so the copy is unaffected when the parser overwrites the source for
	 * the next entry. A field added to the class must be added here as well, or every parsed
	 * record will leave it at its default.
	 */
	public ListMessage copy() {
		ListMessage copy = new ListMessage();
		copy.address = address;
		copy.car = car;
		copy.carName = carName;
		copy.city = city;
		copy.comments = comments;
		copy.country = country;
		copy.crossStreet = crossStreet;
		copy.distance = distance;
		copy.isNear = isNear;
		copy.latitude = latitude;
		copy.longitude = longitude;
		copy.memberId = memberId;
		copy.notIntersection = notIntersection;
		copy.postalCode = postalCode;
		copy.price = price;
		copy.priceId = priceId;
		copy.state = state;
		copy.stationId = stationId;
		copy.stationName = stationName;
		copy.timeSpotted = timeSpotted;
		copy.timeOffset = timeOffset;
		return copy;
	}
	
	/**
	 * Builds a multi-line text with one "Label: value" line per field, each ending in a newline;
	 * unset strings print as null.
	 */
	public String toString() {
		String messageString = "Station Id: " + stationId + "\n" +
			"Adress: " + address + "\n" +
			"Cross Street: " + crossStreet + "\n" +
			"Not Intersection: " + notIntersection + "\n" +
			"Station Name: " + stationName + "\n" +
			"City: " + city + "\n" +
			"State: " + state + "\n" +
			"Country: " + country + "\n" +
			"Postal Code: " + postalCode + "\n" +
			"Latitude: " + latitude + "\n" +
			"Longitude: " + longitude + "\n" +
			"Distance: " + distance + "\n" +
			"Price Id: " + priceId + "\n" +
			"Price: " + price + "\n" +
			"Time Spotted: " + timeSpotted + "\n" +
			"Time Offset: " + timeOffset + "\n" +
			"Member Id: " + memberId + "\n" +
			"Car: " + car + "\n" +
			"Car Name: " + carName + "\n" +
			"Comments: " + comments + "\n" +
			"Is Near: " + isNear + "\n";
		return messageString;
	}

	@Override
	public int compareTo(ListMessage message) {
		return 1;
	}
}
