/*
 * Extends a station with a price, time spotted, reporting member and car for each of four fuel
 * grades: regular, midgrade, premium and diesel. The fuel-keyed getters map a fuel string to a
 * grade by its position in a string resource array and then pick that grade's fields. The class is
 * abstract and parcels its own part after the superclass's: four prices first, then three strings
 * per grade in grade order, which readFromParcel reads back identically.
 */
package gbis.gbandroid.entities;

import android.content.Context;
import android.os.Parcel;

import gbis.gbandroid.R;

public abstract class StationDetailed extends Station {
	
	protected double regPrice;
	protected double midPrice;
	protected double premPrice;
	protected double dieselPrice;
	protected String regTimeSpotted;
	protected String regMemberId;
	protected String regCar;
	protected String midTimeSpotted;
	protected String midMemberId;
	protected String midCar;
	protected String premTimeSpotted;
	protected String premMemberId;
	protected String premCar;
	protected String dieselTimeSpotted;
	protected String dieselMemberId;
	protected String dieselCar;
	
	/** The grade's index in R.array.fuelValues (regular, midgrade, premium, diesel), -1 for none. */
	private static int grade(Context context, String fuel) {
		// Loads the resource array on every call and searches it linearly; a fuel that is not
		// present, or that differs in case, gives -1.
		return java.util.Arrays.asList(context.getResources().getStringArray(R.array.fuelValues)).indexOf(fuel);
	}

	@Override
	public double getPrice(Context context, String fuel) {
		// Position 2, for example, returns premPrice; any fuel not in the array returns 0 rather
		// than failing.
		switch (grade(context, fuel)) {
		case 0: return regPrice;
		case 1: return midPrice;
		case 2: return premPrice;
		case 3: return dieselPrice;
		default: return 0;
		}
	}

	@Override
	public String getTimeSpotted(Context context, String fuel) {
		// Mirrors getPrice's mapping; an unknown fuel yields null, so callers must allow for a
		// missing time.
		switch (grade(context, fuel)) {
		case 0: return regTimeSpotted;
		case 1: return midTimeSpotted;
		case 2: return premTimeSpotted;
		case 3: return dieselTimeSpotted;
		default: return null;
		}
	}

	public String toString() {
		return super.toString() + "Regular price: " + regPrice + "\nRegular time: " + regTimeSpotted +
			   "\nRegular Member Id: " + regMemberId + "\nRegular Car: " + regCar + "\nMidgrade price: "
			   + midPrice + "\nMidgrade time: " + midTimeSpotted + "\nMidgrade Member Id: " + midMemberId +
			   "\nMidgrade Car: " + midCar + "\nPremium price: " + premPrice + "\nPremium time: " + premTimeSpotted +
			   "\nPremium Member Id: " + premMemberId + "\nPremium Car: " + premCar + "\nDiesel price: " + dieselPrice +
			   "\nDiesel time: " + dieselTimeSpotted + "\nDiesel Member Id: " + dieselMemberId + "\nDiesel Car: " + 
			   dieselCar + "\n";
	}
	
	/**
	 * Overrides the station's writer; a subclass that adds fields must call this first and append
	 * after it so its reader stays in step.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeDouble(regPrice);
		dest.writeDouble(midPrice);
		dest.writeDouble(premPrice);
		dest.writeDouble(dieselPrice);
		// The strings follow in groups of three per grade, time spotted, member id and car, in the
		// order regular, midgrade, premium, diesel.
		dest.writeString(regTimeSpotted);
		dest.writeString(regMemberId);
		dest.writeString(regCar);
		dest.writeString(midTimeSpotted);
		dest.writeString(midMemberId);
		dest.writeString(midCar);
		dest.writeString(premTimeSpotted);
		dest.writeString(premMemberId);
		dest.writeString(premCar);
		dest.writeString(dieselTimeSpotted);
		dest.writeString(dieselMemberId);
		dest.writeString(dieselCar);
	}
	
	@Override
	protected void readFromParcel(Parcel in) {
		// The superclass part comes first because writeToParcel wrote it first; moving this call
		// would shift every value read below.
		super.readFromParcel(in);
		
		regPrice = in.readDouble();
		midPrice = in.readDouble();
		premPrice = in.readDouble();
		dieselPrice = in.readDouble();
		regTimeSpotted = in.readString();
		regMemberId = in.readString();
		regCar = in.readString();
		midTimeSpotted = in.readString();
		midMemberId = in.readString();
		midCar = in.readString();
		premTimeSpotted = in.readString();
		premMemberId = in.readString();
		premCar = in.readString();
		dieselTimeSpotted = in.readString();
		dieselMemberId = in.readString();
		dieselCar = in.readString();
	}

	public String getDieselMemberId() {
		return dieselMemberId;
	}

	public double getDieselPrice() {
		return dieselPrice;
	}

	public String getDieselTimeSpotted() {
		return dieselTimeSpotted;
	}

	public String getMidMemberId() {
		return midMemberId;
	}

	public double getMidPrice() {
		return midPrice;
	}

	public String getMidTimeSpotted() {
		return midTimeSpotted;
	}

	public String getPremMemberId() {
		return premMemberId;
	}

	public double getPremPrice() {
		return premPrice;
	}

	public String getPremTimeSpotted() {
		return premTimeSpotted;
	}

	public String getRegMemberId() {
		return regMemberId;
	}

	public double getRegPrice() {
		return regPrice;
	}

	public String getRegTimeSpotted() {
		return regTimeSpotted;
	}

	public void setDieselPrice(double dieselPrice) {
		this.dieselPrice = dieselPrice;
	}

	public void setMidPrice(double midPrice) {
		this.midPrice = midPrice;
	}

	public void setPremPrice(double premPrice) {
		this.premPrice = premPrice;
	}

	public void setRegPrice(double regPrice) {
		this.regPrice = regPrice;
	}

	public void setRegTimeSpotted(String regTimeSpotted) {
		this.regTimeSpotted = regTimeSpotted;
	}
}
