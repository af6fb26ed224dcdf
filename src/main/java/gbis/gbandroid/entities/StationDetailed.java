package gbis.gbandroid.entities;

import android.os.Parcel;

/**
 * Holds four fuel grades. Each grade has a price, a time spotted, a member and a car.
 */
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
	
	public String toString() {
		return super.toString() + "Regular price: " + regPrice + "\nRegular time: " + regTimeSpotted +
			   "\nRegular Member Id: " + regMemberId + "\nRegular Car: " + regCar + "\nMidgrade price: "
			   + midPrice + "\nMidgrade time: " + midTimeSpotted + "\nMidgrade Member Id: " + midMemberId +
			   "\nMidgrade Car: " + midCar + "\nPremium price: " + premPrice + "\nPremium time: " + premTimeSpotted +
			   "\nPremium Member Id: " + premMemberId + "\nPremium Car: " + premCar + "\nDiesel price: " + dieselPrice +
			   "\nDiesel time: " + dieselTimeSpotted + "\nDiesel Member Id: " + dieselMemberId + "\nDiesel Car: " + 
			   dieselCar + "\n" + super.toString();
	}
	
	/**
	 * Station's fields go first. Then all four prices, then the time, member and car strings grade
	 * by grade. readFromParcel mirrors this exactly. A subclass must call super first and put its
	 * own fields after these.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeDouble(regPrice);
		dest.writeDouble(midPrice);
		dest.writeDouble(premPrice);
		dest.writeDouble(dieselPrice);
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
		super.readFromParcel(in);
		
		// Prices come before any string, in the same grade order that writeToParcel uses.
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
}
