/*
 * Holds one favorite station as read from XML: name and location, ids, comments, and for each fuel
 * grade (regular, midgrade, premium, diesel) a price with when, by whom and with what car it was
 * spotted, plus two average figures. The SAX parser fills a single instance through the String
 * setters while it reads one station, then stores copy() of it when the station element ends, so
 * one instance is reused for the whole list. Numeric setters convert on set and throw on
 * unparseable text.
 */
package gbis.gbandroid.utils.xmlparser.favstationwebservice;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FavStationMessage implements Comparable<FavStationMessage>, Serializable {

	private String stationName;
	private String address;
	private String city;
	private String country;
	/**
	 * Ids and the status are kept as int; their setters parse the text as decimal, so "42" gives
	 * 42 and "" throws NumberFormatException.
	 */
	private int memberFavId;
	private int mslMatchStatus;
	private int stationId;
	private String comments;
	/**
	 * Prices are double, parsed by their setters; e.g. "3.459" gives 3.459.
	 */
	private double regPrice;
	/**
	 * Spotted times and member ids are kept as the raw text; nothing here parses or checks them.
	 */
	private String regTimeSpotted;
	private String regMemberId;
	private String regCar;
	private double midPrice;
	private String midTimeSpotted;
	private String midMemberId;
	private String midCar;
	private double premPrice;
	private String premTimeSpotted;
	private String premMemberId;
	private String premCar;
	private double dieselPrice;
	private String dieselTimeSpotted;
	private String dieselMemberId;
	private String dieselCar;
	/**
	 * Both averages come from Double parsing, so a value such as "-0.05" is kept as -0.05.
	 */
	private double diffFromAvg;
	private double siteAvg;
	private int listId;

	public int getListId() {
		return listId;
	}

	/**
	 * new Integer(String) parses decimal text and does not trim, so " 7" throws
	 * NumberFormatException, while the Double setters accept surrounding whitespace.
	 */
	public void setListId(String listId) {
		this.listId = new Integer(listId);
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setMemberFavId(String memberFavId) {
		this.memberFavId = new Integer(memberFavId);
	}

	public int getMemberFavId() {
		return this.memberFavId;
	}

	public void setMslMatchStatus(String mslMatchStatus) {
		this.mslMatchStatus = new Integer(mslMatchStatus);
	}

	public int getMslMatchStatus() {
		return mslMatchStatus;
	}

	public void setStationId(String stationId) {
		this.stationId = new Integer(stationId);
	}

	public int getStationId() {
		return stationId;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return comments;
	}

	public double getRegPrice() {
		return regPrice;
	}

	public void setRegPrice(String regPrice) {
		// A null argument throws NullPointerException here, whereas the String setters just store
		// null.
		this.regPrice = new Double(regPrice);
	}

	public void setRegTimeSpotted(String regTimeSpotted) {
		this.regTimeSpotted = regTimeSpotted;
	}

	public String getRegTimeSpotted() {
		return regTimeSpotted;
	}

	public void setRegMemberId(String regMemberId) {
		this.regMemberId = regMemberId;
	}

	public String getRegMemberId() {
		return regMemberId;
	}

	public void setRegCar(String regCar) {
		this.regCar = regCar;
	}

	public String getRegCar() {
		return regCar;
	}

	public double getMidPrice() {
		return midPrice;
	}

	public void setMidPrice(String midgradePrice) {
		this.midPrice = new Double(midgradePrice);
	}

	public void setMidTimeSpotted(String midTimeSpotted) {
		this.midTimeSpotted = midTimeSpotted;
	}

	public String getMidTimeSpotted() {
		return midTimeSpotted;
	}

	public void setMidMemberId(String midMemberId) {
		this.midMemberId = midMemberId;
	}

	public String getMidMemberId() {
		return midMemberId;
	}

	public void setMidCar(String midCar) {
		this.midCar = midCar;
	}

	public String getMidCar() {
		return midCar;
	}

	public double getPremPrice() {
		return premPrice;
	}

	public void setPremPrice(String premiumPrice) {
		this.premPrice = new Double(premiumPrice);
	}

	public void setPremTimeSpotted(String premTimeSpotted) {
		this.premTimeSpotted = premTimeSpotted;
	}

	public String getPremTimeSpotted() {
		return premTimeSpotted;
	}

	public void setPremMemberId(String premMemberId) {
		this.premMemberId = premMemberId;
	}

	public String getPremMemberId() {
		return premMemberId;
	}

	public void setPremCar(String premCar) {
		this.premCar = premCar;
	}

	public String getPremCar() {
		return premCar;
	}

	public double getDieselPrice() {
		return dieselPrice;
	}

	public void setDieselPrice(String dieselPrice) {
		this.dieselPrice = new Double(dieselPrice);
	}

	public void setDieselTimeSpotted(String dieselTimeSpotted) {
		this.dieselTimeSpotted = dieselTimeSpotted;
	}

	public String getDieselTimeSpotted() {
		return dieselTimeSpotted;
	}

	public void setDieselMemberId(String dieselMemberId) {
		this.dieselMemberId = dieselMemberId;
	}

	public String getDieselMemberId() {
		return dieselMemberId;
	}

	public void setDieselCar(String dieselCar) {
		this.dieselCar = dieselCar;
	}

	public String getDieselCar() {
		return dieselCar;
	}

	public void setDiffFromAvg(String diffFromAvg) {
		this.diffFromAvg = new Double(diffFromAvg);
	}

	public double getDiffFromAvg() {
		return diffFromAvg;
	}

	public void setSiteAvg(String siteAvg) {
		this.siteAvg = new Double(siteAvg);
	}

	public double getSiteAvg() {
		return siteAvg;
	}

	/**
	 * Copies each field by hand; a field added to the class must be added here too, or every
	 * station the parser stores loses it. Strings are shared, which is harmless since they are
	 * immutable. The parser does not clear its shared instance between stations, so a field not
	 * set for the current station carries the value copied from the previous one.
	 */
	public FavStationMessage copy() {
		FavStationMessage copy = new FavStationMessage();

		copy.address = this.address;
		copy.city = this.city;

		copy.comments = this.comments;
		copy.country = this.country;

		copy.dieselPrice = this.dieselPrice;
		copy.dieselTimeSpotted = this.dieselTimeSpotted;
		copy.dieselMemberId = this.dieselMemberId;
		copy.dieselCar = this.dieselCar;

		copy.diffFromAvg = this.diffFromAvg;

		copy.listId = this.listId;
		copy.memberFavId = this.memberFavId;

		copy.midPrice = this.midPrice;
		copy.midTimeSpotted = this.midTimeSpotted;
		copy.midMemberId = this.midMemberId;
		copy.midCar = this.midCar;

		copy.mslMatchStatus = this.mslMatchStatus;

		copy.premPrice = this.premPrice;
		copy.premTimeSpotted = this.premTimeSpotted;
		copy.premMemberId = this.premMemberId;
		copy.premCar = this.premCar;

		copy.regPrice = this.regPrice;
		copy.regTimeSpotted = this.regTimeSpotted;
		copy.regMemberId = this.regMemberId;
		copy.regCar = this.regCar;

		copy.siteAvg = this.siteAvg;

		copy.stationId = this.stationId;
		copy.stationName = this.stationName;
		return copy;
	}

	/**
	 * Builds a multi-line dump with one "Label: value" line per field; listId appears twice, first
	 * and again after comments.
	 */
	@Override
	public String toString() {
		return "List Id: " + listId + "\n" + "Station Name: " + stationName + "\n" + "Adress: " + address + "\n"
				+ "City: " + city + "\n" + "Country: " + country + "\n" + "Member Favourite Id: " + memberFavId + "\n"
				+ "MSL Match Status: " + mslMatchStatus + "\n" + "Station Id: " + stationId + "\n" + "Comments: "
				+ comments + "\n" + "List Id: " + listId + "\n" + "Regular price: " + regPrice + "\n"
				+ "Regular time: " + regTimeSpotted + "\n" + "Regular Member Id: " + regMemberId + "\n"
				+ "Regular Car: " + regCar + "\n" + "Midgrade price: " + midPrice + "\n" + "Midgrade time: "
				+ midTimeSpotted + "\n" + "Midgrade Member Id: " + midMemberId + "\n" + "Midgrade Car: " + midCar + "\n"
				+ "Premium price: " + premPrice + "\n" + "Premium time: " + premTimeSpotted + "\n"
				+ "Premium Member Id: " + premMemberId + "\n" + "Premium Car: " + premCar + "\n" + "Diesel price: "
				+ dieselPrice + "\n" + "Diesel time: " + dieselTimeSpotted + "\n" + "Diesel Member Id: " + dieselMemberId
				+ "\n" + "Diesel Car: " + dieselCar + "\n" + "Diff From Avg: " + diffFromAvg + "\n" + "Site Avg: "
				+ siteAvg + "\n";
	}

	public int compareTo(FavStationMessage another) {
		return 1;
	}
}
