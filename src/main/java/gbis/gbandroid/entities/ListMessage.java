/*
 * Holds one station entry of a result list, adding a reported price, time spotted, distance,
 * reporting member and car, comments, a near flag, a sort position and an attached ad to the
 * inherited station fields. writeToParcel lets the superclass write its part first and then
 * appends these fields, and readFromParcel must consume them in that exact order. The nested
 * comparators order lists by price or by distance, and they break price ties by sortOrder.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.Comparator;

public class ListMessage extends Station implements Comparable {

	private BigInteger priceId;
	private double price;
	private String timeSpotted;
	private double distance;
	private String memberId;
	private String car;
	private String carName;
	private String comments;
	private boolean isNear;
	private int sortOrder;

	@SerializedName("Ad")
	private AdStation adStation;

	public ListMessage() {
		super();
	}
	
	public static final Parcelable.Creator<ListMessage> CREATOR = new Parcelable.Creator<ListMessage>() {
		public ListMessage createFromParcel(Parcel in) {
	        return new ListMessage(in);
	    }
	
	    public ListMessage[] newArray(int size) {
	        return new ListMessage[size];
	    }
	};
	
	private ListMessage(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	public double getPrice() {
		return price;
	}
	
	/** A list entry carries the price of the fuel it was searched for. */
	@Override
	public double getPrice(android.content.Context context, String fuel) {
		// Both arguments are ignored, so every fuel name yields the one stored price.
		return price;
	}

	@Override
	public String getTimeSpotted(android.content.Context context, String fuel) {
		return timeSpotted;
	}

	public double getDistance() {
		return distance;
	}
	
	public int getSortOrder() { return sortOrder; }
	
	public String toString() {
		return super.toString() + "Distance: " + distance + "\nPrice Id: " + priceId +
			   "\nPrice: " + price + "\nTime Spotted: " + timeSpotted + "\nTime Offset: " +
			   timeOffset + "\nMember Id: " + memberId + "\nCar: " + car + "\nCar Name: " + 
			   carName + "\nComments: " + comments + "\nIs Near: " + isNear + "\n";
	}

	@Override
    public int describeContents() {
		return 0;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	
		// A null priceId is written as the text 0 because readFromParcel parses the text with
		// BigInteger and cannot take a null, so an entry without a price id comes back with id
		// zero.
		dest.writeString((priceId != null) ? priceId.toString() : "0");
		dest.writeDouble(price);
		dest.writeString(timeSpotted);
		dest.writeDouble(distance);
		dest.writeString(memberId);
		dest.writeString(car);
		dest.writeString(carName);
		dest.writeString(comments);
		// The flag goes out as a one-element boolean array, so the read side must supply an array
		// of length one.
		dest.writeBooleanArray(new boolean[]{ isNear });
		dest.writeInt(sortOrder);

		// Written last, and a null ad is allowed here.
		dest.writeParcelable(adStation, flags);
	}
	
	/**
	 * Final, so the private constructor's call cannot reach a subclass override; the superclass
	 * part is read first to match writeToParcel.
	 */
	@Override
    protected final void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		priceId = new BigInteger(in.readString());
		price = in.readDouble();
		timeSpotted = in.readString();
		distance = in.readDouble();
		memberId = in.readString();
		car = in.readString();
		carName = in.readString();
		comments = in.readString();

		boolean[] flags = new boolean[1];
		in.readBooleanArray(flags);
		isNear = flags[0];

		sortOrder = in.readInt();

		adStation = in.readParcelable(AdStation.class.getClassLoader());
	}

	public int compareTo(Object other) {
		return 1;
	}
	
	public static class Comparators {
		
		/**
		 * Orders by ascending price but treats a zero price as missing and places it after every
		 * nonzero price: 0 against 3.59 returns 1, so the zero entry sorts later.
		 */
		public static final Comparator<ListMessage> PRICE = new Comparator<ListMessage>() {
	        public int compare(ListMessage m1, ListMessage m2) {
	        	int comparisonRes;
	        	
	        	if(m1.getPrice() == 0 && m2.getPrice() != 0) {
	        		comparisonRes = 1;
	        	}
	        	else if(m2.getPrice() == 0 && m1.getPrice() != 0) {
	        		comparisonRes = -1;
	        	}
	        	else {
	        		comparisonRes = Double.compare(m1.getPrice(), m2.getPrice());
	        	}
	        	
	        	// Two zero prices also reach this branch through Double.compare; with sort orders
	        	// 2 and 5 the result is -1.
	        	if(comparisonRes == 0) {
	        		// equal prices: fall back to sort order
	        		if(m1.getSortOrder() < m2.getSortOrder()) {
	        			return -1;
	        		}
	        		else if(m1.getSortOrder() <= m2.getSortOrder()) {
	        			return 0;
	        		}
	        		return 1;
	        	}
	        	else {
	        		return comparisonRes;
	        	}
	        }
	    };
	    
	    /**
	     * Plain ascending distance with no special case for zero.
	     */
	    public static final Comparator<ListMessage> DISTANCE = new Comparator<ListMessage>() {
	        public int compare(ListMessage m1, ListMessage m2) {
	        	return  (m1.getDistance() < m2.getDistance()) ? -1 : 
	        		(m1.getDistance() == m2.getDistance()) ? 0 : 1;
	        }
	    };	    
	}

	public String getTimeSpotted() {
		return timeSpotted;
	}

	public boolean isNear() {
		return isNear;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}


	public void setPrice(double price) {
		this.price = price;
	}

	public void setTimeSpotted(String timeSpotted) {
		this.timeSpotted = timeSpotted;
	}
}
