/*
 * Holds one station's record as text values arrive from a station web-service parse. Setters for
 * numbers and flags take the raw string and convert it immediately, so a malformed number fails at
 * the setter call rather than at a getter. For each fuel grade (regular, midgrade, premium,
 * diesel) the record keeps a price plus when/member/car/comment strings. It also keeps location,
 * address, amenity and fuel-availability flags, the pump count, a favourite marker and a photo
 * list. copy() duplicates the record by plain field assignment, and toString() dumps most fields
 * one per line for logging.
 */
package gbis.gbandroid.utils.xmlparser.stationwebservice;

import gbis.gbandroid.entities.StationPhotos;
import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new instance has every double at 0.0, every int at 0, every
 * boolean false and every String and the photo list null until the matching setter runs.
 */
public class StationMessage implements Comparable<StationMessage>, Serializable {

	private String address;
	private boolean air;
	private boolean atm;
	private boolean carwash;
	private String city;
	private String country;
	private boolean cStore;
	private String crossStreet;
	/**
	 * Stays 0.0 until setDieselPrice is called; whether diesel is sold at all is tracked
	 * separately in the diesel flag, set through its own setter.
	 */
	private double dieselPrice;
	private String dieselTimeSpotted;
	private String dieselMemberId;
	private String dieselCar;
	private String dieselComments;
	private boolean diesel;
	private boolean e85;
	private int stationId;
	/**
	 * Kept as an int, not a boolean: setIsFav parses an integer string, and isIsFav hands back
	 * that number unchanged.
	 */
	private int isFav;
	private double latitude;
	private double longitude;
	private String photoMedium;
	private double midPrice;
	private String midTimeSpotted;
	private String midMemberId;
	private String midCar;
	private String midComments;
	private boolean midgradeGas;
	private boolean notIntersection;
	private int numPumps;
	/**
	 * Parsed from a whole-number string by setObsoletePriceTime; no unit or range is enforced
	 * here.
	 */
	private int obsoletePriceTime;
	private boolean open247;
	private boolean payAtPump;
	private boolean payphone;
	private String phone;
	private String postalCd;
	private double premPrice;
	private String premTimeSpotted;
	private String premMemberId;
	private String premCar;
	private String premComments;
	private boolean premiumGas;
	private boolean propane;
	private double regPrice;
	private String regTimeSpotted;
	private String regMemberId;
	private String regCar;
	private String regComments;
	private boolean regularGas;
	private boolean restaurant;
	private boolean restrooms;
	private boolean serviceStation;
	private String state;
	private String stationName;
	private String stationAlias;
	/**
	 * Whole-number value parsed by setTimeOffset; negative values are accepted because
	 * Integer.parseInt allows a leading minus sign.
	 */
	private int timeOffset;
	private boolean truckStop;
	/**
	 * Held by reference: the list passed to setStationPhotos is stored as is, and copy() shares
	 * it.
	 */
	private List<StationPhotos> stationPhotos;

	public double getRegPrice() {
		return regPrice;
	}

	public void setRegPrice(final String regPrice) {
		// new Double(String) parses with Double.parseDouble rules and is then unboxed. Surrounding
		// whitespace is trimmed, so " 3.459 " gives 3.459. A null argument throws
		// NullPointerException, and text such as "" or "n/a" throws NumberFormatException.
		this.regPrice = new Double(regPrice);
	}

	public void setRegTimeSpotted(final String regTimeSpotted) {
		this.regTimeSpotted = regTimeSpotted;
	}

	public String getRegTimeSpotted() {
		return regTimeSpotted;
	}

	public void setRegMemberId(final String regMemberId) {
		this.regMemberId = regMemberId;
	}

	public String getRegMemberId() {
		return regMemberId;
	}

	public void setRegCar(final String regCar) {
		this.regCar = regCar;
	}

	public String getRegCar() {
		return regCar;
	}

	public void setRegComments(final String regComments) {
		this.regComments = regComments;
	}

	public String getRegComments() {
		return regComments;
	}

	public double getMidPrice() {
		return midPrice;
	}

	public void setMidPrice(final String midgradePrice) {
		// Same parsing as setRegPrice. For example, "3.599" stores 3.599, and a failed parse
		// leaves the previous midPrice untouched.
		this.midPrice = new Double(midgradePrice);
	}

	public void setMidTimeSpotted(final String midTimeSpotted) {
		this.midTimeSpotted = midTimeSpotted;
	}

	public String getMidTimeSpotted() {
		return midTimeSpotted;
	}

	public void setMidMemberId(final String midMemberId) {
		this.midMemberId = midMemberId;
	}

	public String getMidMemberId() {
		return midMemberId;
	}

	public void setMidCar(final String midCar) {
		this.midCar = midCar;
	}

	public String getMidCar() {
		return midCar;
	}

	public void setMidComments(final String midComments) {
		this.midComments = midComments;
	}

	public String getMidComments() {
		return midComments;
	}

	public double getPremPrice() {
		return premPrice;
	}

	public void setPremPrice(final String premiumPrice) {
		// Same Double parsing and failure cases as the other price setters.
		this.premPrice = new Double(premiumPrice);
	}

	public void setPremTimeSpotted(final String premTimeSpotted) {
		this.premTimeSpotted = premTimeSpotted;
	}

	public String getPremTimeSpotted() {
		return premTimeSpotted;
	}

	public void setPremMemberId(final String premMemberId) {
		this.premMemberId = premMemberId;
	}

	public String getPremMemberId() {
		return premMemberId;
	}

	public void setPremCar(final String premCar) {
		this.premCar = premCar;
	}

	public String getPremCar() {
		return premCar;
	}

	public void setPremComments(final String premComments) {
		this.premComments = premComments;
	}

	public String getPremComments() {
		return premComments;
	}

	public double getDieselPrice() {
		return dieselPrice;
	}

	public void setDieselPrice(final String dieselPrice) {
		// Same Double parsing and failure cases as the other price setters.
		this.dieselPrice = new Double(dieselPrice);
	}

	public void setDieselTimeSpotted(final String dieselTimeSpotted) {
		this.dieselTimeSpotted = dieselTimeSpotted;
	}

	public String getDieselTimeSpotted() {
		return dieselTimeSpotted;
	}

	public void setDieselMemberId(final String dieselMemberId) {
		this.dieselMemberId = dieselMemberId;
	}

	public String getDieselMemberId() {
		return dieselMemberId;
	}

	public void setDieselCar(final String dieselCar) {
		this.dieselCar = dieselCar;
	}

	public String getDieselCar() {
		return dieselCar;
	}

	public void setDieselComments(final String dieselComments) {
		this.dieselComments = dieselComments;
	}

	public String getDieselComments() {
		return dieselComments;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public String getCrossStreet() {
		return crossStreet;
	}

	public void setCrossStreet(final String crossStreet) {
		this.crossStreet = crossStreet;
	}

	public void setNotIntersection(final String notIntersection) {
		// new Boolean(String) yields true only for the text "true" in any letter case. Any other
		// input, including "1", "yes", "" or null, yields false and never throws. For example,
		// "TRUE" gives true and "1" gives false.
		this.notIntersection = new Boolean(notIntersection);
	}

	public boolean isNotIntersection() {
		return notIntersection;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(final String stationId) {
		// Integer.parseInt does not trim, so " 42" throws NumberFormatException, unlike the price
		// setters. Decimals such as "42.0", empty text and values beyond the int range (above
		// 2147483647) also throw. A null argument throws as well.
		this.stationId = Integer.parseInt(stationId);
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(final String stationName) {
		this.stationName = stationName;
	}

	public String getStationAlias() {
		return stationAlias;
	}

	public void setStationAlias(final String stationAlias) {
		this.stationAlias = stationAlias;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public String getPostalCd() {
		return postalCd;
	}

	public void setPostalCd(final String postalCd) {
		this.postalCd = postalCd;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(final String latitude) {
		// Parsed like the prices; no check that the value is a valid latitude.
		this.latitude = new Double(latitude);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(final String longitude) {
		// Parsed like the prices; no check that the value is a valid longitude.
		this.longitude = new Double(longitude);
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setPhotoMedium(final String photoMedium) {
		this.photoMedium = photoMedium;
	}

	public String getPhotoMedium() {
		return photoMedium;
	}

	public void setTimeOffset(final String timeOffset) {
		// Same Integer.parseInt rules as setStationId: untrimmed digits only, with an optional
		// sign.
		this.timeOffset = Integer.parseInt(timeOffset);
	}

	public int getTimeOffset() {
		return timeOffset;
	}

	public void setObsoletePriceTime(final String obsoletePriceTime) {
		// Same Integer.parseInt rules as setStationId.
		this.obsoletePriceTime = Integer.parseInt(obsoletePriceTime);
	}

	public int getObsoletePriceTime() {
		return obsoletePriceTime;
	}

	public boolean hasCStore() {
		return cStore;
	}

	public void setCStore(final String cStore) {
		// Uses the same Boolean string rule as the other flag setters: only case-insensitive
		// "true" sets the flag. Every amenity and fuel-availability setter below follows this
		// rule.
		this.cStore = new Boolean(cStore);
	}

	public boolean hasServiceStation() {
		return serviceStation;
	}

	public void setServiceStation(final String serviceStation) {
		this.serviceStation = new Boolean(serviceStation);
	}

	public boolean hasPayAtPump() {
		return payAtPump;
	}

	public void setPayAtPump(final String patAtPump) {
		this.payAtPump = new Boolean(patAtPump);
	}

	public boolean hasRestaurant() {
		return restaurant;
	}

	public void setRestaurant(final String restaurant) {
		this.restaurant = new Boolean(restaurant);
	}

	public boolean hasRestrooms() {
		return restrooms;
	}

	public void setRestrooms(final String restrooms) {
		this.restrooms = new Boolean(restrooms);
	}

	public boolean hasAir() {
		return air;
	}

	public void setAir(final String air) {
		this.air = new Boolean(air);
	}

	public boolean hasPayphone() {
		return payphone;
	}

	public void setPayphone(final String payphone) {
		this.payphone = new Boolean(payphone);
	}

	public boolean hasAtm() {
		return atm;
	}

	public void setAtm(final String atm) {
		this.atm = new Boolean(atm);
	}

	public boolean hasOpen247() {
		return open247;
	}

	public void setOpen247(final String open247) {
		this.open247 = new Boolean(open247);
	}

	public boolean hasTruckStop() {
		return truckStop;
	}

	public void setTruckStop(final String truckStop) {
		this.truckStop = new Boolean(truckStop);
	}

	public boolean hasCarWash() {
		return carwash;
	}

	public void setCarWash(final String carwash) {
		this.carwash = new Boolean(carwash);
	}

	public void setRegularGas(final String regularGas) {
		this.regularGas = new Boolean(regularGas);
	}

	public boolean hasRegularGas() {
		return regularGas;
	}

	public void setMidgradeGas(final String midgradeGas) {
		this.midgradeGas = new Boolean(midgradeGas);
	}

	public boolean hasMidgradeGas() {
		return midgradeGas;
	}

	public void setPremiumGas(final String premiumGas) {
		this.premiumGas = new Boolean(premiumGas);
	}

	public boolean hasPremiumGas() {
		return premiumGas;
	}

	public void setDiesel(final String diesel) {
		this.diesel = new Boolean(diesel);
	}

	public boolean hasDiesel() {
		return diesel;
	}

	public void setE85(final String e85) {
		this.e85 = new Boolean(e85);
	}

	public boolean hasE85() {
		return e85;
	}

	public void setPropane(final String propane) {
		this.propane = new Boolean(propane);
	}

	public boolean hasPropane() {
		return propane;
	}

	public void setNumPumps(final String numPumps) {
		// new Integer(String) parses exactly as Integer.parseInt and is unboxed, so it fails on
		// the same inputs as setStationId. For example, "8" stores 8.
		this.numPumps = new Integer(numPumps);
	}

	public int getNumPumps() {
		return numPumps;
	}

	public void setIsFav(final String isFav) {
		// Parsed as a whole number; "1" stores 1 and "true" throws NumberFormatException rather
		// than being read as a flag.
		this.isFav = new Integer(isFav);
	}

	/**
	 * Returns the parsed int, not a boolean, so callers must compare it to a number themselves.
	 */
	public int isIsFav() {
		return isFav;
	}

	public void setStationPhotos(final List<StationPhotos> stationPhotos) {
		// Stores the caller's list itself, so later changes to that list show through this record
		// and any copies made from it.
		this.stationPhotos = stationPhotos;
	}

	public List<StationPhotos> getStationPhotos() {
		return stationPhotos;
	}

	public StationMessage copy() {
		// Assigns each private field directly, which is possible because this is the same class.
		// Strings are immutable, so sharing them is harmless, but the photo list is shared too. A
		// field added to the class must also get a line here, or the copy keeps that field's
		// default value.
		final StationMessage copy = new StationMessage();
		copy.address = this.address;
		copy.air = this.air;
		copy.atm = this.atm;
		copy.carwash = this.carwash;
		copy.city = this.city;
		copy.country = this.country;
		copy.cStore = this.cStore;
		copy.crossStreet = this.crossStreet;
		copy.dieselPrice = this.dieselPrice;
		copy.dieselTimeSpotted = this.dieselTimeSpotted;
		copy.dieselMemberId = this.dieselMemberId;
		copy.dieselCar = this.dieselCar;
		copy.dieselComments = this.dieselComments;
		copy.diesel = this.diesel;
		copy.e85 = this.e85;
		copy.stationId = this.stationId;
		copy.isFav = this.isFav;
		copy.latitude = this.latitude;
		copy.longitude = this.longitude;
		copy.photoMedium = this.photoMedium;
		copy.midPrice = this.midPrice;
		copy.midTimeSpotted = this.midTimeSpotted;
		copy.midMemberId = this.midMemberId;
		copy.midCar = this.midCar;
		copy.midComments = this.midComments;
		copy.midgradeGas = this.midgradeGas;
		copy.notIntersection = this.notIntersection;
		copy.numPumps = this.numPumps;
		copy.obsoletePriceTime = this.obsoletePriceTime;
		copy.open247 = this.open247;
		copy.payAtPump = this.payAtPump;
		copy.payphone = this.payphone;
		copy.phone = this.phone;
		copy.postalCd = this.postalCd;
		copy.premPrice = this.premPrice;
		copy.premTimeSpotted = this.premTimeSpotted;
		copy.premMemberId = this.premMemberId;
		copy.premCar = this.premCar;
		copy.premComments = this.premComments;
		copy.premiumGas = this.premiumGas;
		copy.propane = this.propane;
		copy.regPrice = this.regPrice;
		copy.regTimeSpotted = this.regTimeSpotted;
		copy.regMemberId = this.regMemberId;
		copy.regCar = this.regCar;
		copy.regComments = this.regComments;
		copy.regularGas = this.regularGas;
		copy.restaurant = this.restaurant;
		copy.restrooms = this.restrooms;
		copy.serviceStation = this.serviceStation;
		copy.state = this.state;
		copy.stationName = this.stationName;
		copy.stationAlias = this.stationAlias;
		copy.timeOffset = this.timeOffset;
		copy.truckStop = this.truckStop;
		// Copies the reference only: both records then point at the same photo list.
		copy.stationPhotos = this.stationPhotos;

		return copy;
	}

	@Override
	public String toString() {
		// Doubles print through Double.toString, so an unset price appears as "0.0" and 3.459 as
		// "3.459". Booleans print as true/false, and isFav prints as its number. The e85 and
		// propane flags and the photo list are not included in this output.
		return "Adress: " + this.address + "\n" + "Cross Street: "
				+ this.crossStreet + "\n" + "Not Intersection: "
				+ this.notIntersection + "\n" + "Station Id: "
				+ this.stationId + "\n" + "Station Name: " + this.stationName
				+ "\n" + "Station Alias: " + this.stationAlias + "\n"
				+ "City: " + this.city + "\n" + "State: " + this.state + "\n"
				+ "Country: " + this.country + "\n" + "Postal Code: "
				+ this.postalCd + "\n" + "Phone: " + this.phone + "\n"
				+ "Lat: " + this.latitude + "\n" + "Long: " + this.longitude
				+ "\n" + "Regular price: " + this.regPrice + "\n"
				+ "Regular time: " + this.regTimeSpotted + "\n"
				+ "Regular Member Id: " + this.regMemberId + "\n"
				+ "Regular Car: " + this.regCar + "\n" + "Regular Comments: "
				+ this.regComments + "\n" + "Midgrade price: "
				+ this.midPrice + "\n" + "Midgrade time: "
				+ this.midTimeSpotted + "\n" + "Midgrade Member Id: "
				+ this.midMemberId + "\n" + "Midgrade Car: " + this.midCar
				+ "\n" + "Midgrade Comments: " + this.midComments + "\n"
				+ "Premium price: " + this.premPrice + "\n" + "Premium time: "
				+ this.premTimeSpotted + "\n" + "Premium Member Id: "
				+ this.premMemberId + "\n" + "Premium Car: " + this.premCar
				+ "\n" + "Premium Comments: " + this.premComments + "\n"
				+ "Diesel price: " + this.dieselPrice + "\n" + "Diesel time: "
				+ this.dieselTimeSpotted + "\n" + "Diesel Member Id: "
				+ this.dieselMemberId + "\n" + "Diesel Car: " + this.dieselCar
				+ "\n" + "Diesel Comments: " + this.dieselComments + "\n"
				+ "Photo Medium: " + this.photoMedium + "\n" + "C Store: "
				+ this.cStore + "\n" + "Service Station: "
				+ this.serviceStation + "\n" + "Pay at Pump: "
				+ this.payAtPump + "\n" + "Restaurant: " + this.restaurant
				+ "\n" + "Restrooms: " + this.restrooms + "\n" + "Air: "
				+ this.air + "\n" + "ATM: " + this.atm + "\n" + "Open_247: "
				+ this.open247 + "\n" + "Truck Stop: " + this.truckStop + "\n"
				+ "Car Wash: " + this.carwash + "\n" + "Regular Gas: "
				+ this.regularGas + "\n" + "Midgrade Gas: " + this.midgradeGas
				+ "\n" + "Premium Gas: " + this.premiumGas + "\n"
				+ "Diesel Gas: " + this.diesel + "\n" + "Number of Pumps: "
				+ this.numPumps + "\n" + "Is Favourite: " + this.isFav + "\n"
				+ "Time Offset: " + this.timeOffset + "\n"
				+ "Obsolete Price Time: " + this.obsoletePriceTime + "\n";
	}

	// No natural ordering: every station compares as greater than the other
	@Override
	public int compareTo(final StationMessage another) {
		// The argument is never read, so passing null does not throw.
		return 1;
	}

}
