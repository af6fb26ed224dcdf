/*
 * Extends the detailed station record with amenity flags, fuel availability, per-grade comments,
 * photos, inline ads, station members and price validation data, read from JSON through Gson and
 * passed across a Parcel. writeToParcel first writes the superclass part and then this class's
 * fields; readFromParcel reads the superclass part and then the same fields in the same order. The
 * seventeen boolean flags travel as one boolean array whose index order is fixed in both methods.
 * The getters return the stored values directly, and isFav is the only field with a setter.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StationMessage extends StationDetailed {

    private PriceValidation priceValidation;

	private String photoMedium, phone,	stationAlias;
    private boolean cStore;
    private boolean serviceStation;
    private boolean payAtPump;
    private boolean restaurant;
    private boolean restrooms;
    private boolean air;
    @SerializedName("ATM")
    private boolean atm;
    private boolean open247;
    private boolean truckStop;
    private boolean carwash;
    private boolean regularGas;
    private boolean midgradeGas;
    private boolean premiumGas;
    private boolean diesel;
    private boolean e85;
    private boolean propane;
    private boolean payphone;
    private int numPumps;
    private int isFav;
    private int obsoletePriceTime;
    private List<StationPhotos> stationPhotos;
    private String regComments, midComments, premComments, dieselComments;
    @SerializedName("InlineAds")
    private List<AdInLine> adsInLine;
    private List<StationMember> stationMembers;
    /**
     * The JSON Validation key fills priceValidationEncrypted, while priceValidation is a separate
     * object that is parcelled alongside it.
     */
    @SerializedName("Validation")
    private String priceValidationEncrypted;
    private PriceShareMessages priceShareMessages;

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        // Appends this class's fields after the superclass text, one per line; timeOffset is
        // inherited from the superclass.
        return super.toString() + "Regular Comments: " + regComments + "\nMidgrade Comments: " + midComments + "\nPremium Comments: " + premComments + "\nDiesel Comments: " + dieselComments + "\nPhoto Medium: " + photoMedium + "\nC Store: " + cStore + "\nService Station: " + serviceStation + "\nPay at Pump: " + payAtPump + "\nRestaurant: " + restaurant +
        "\nRestrooms: " + restrooms + "\nAir: " + air + "\nATM: " + atm + "\nOpen_247: " + open247 + "\nTruck Stop: " + truckStop + "\nCar Wash: " + carwash + "\nRegular Gas: " + regularGas + "\nMidgrade Gas: " + midgradeGas + "\nPremium Gas: " + premiumGas + "\nDiesel Gas: " + diesel + "\nNumber of Pumps: " + numPumps + "\nIs Favourite: " + isFav + "\nTime Offset: " + timeOffset + "\nObsolete Price Time: " + obsoletePriceTime + "\nAds In Line: " + adsInLine + "\nPrice Validation: " + priceValidationEncrypted + "\nPrice Share Messages: " + priceShareMessages + "\n";
    }

    /**
     * The parcel constructor delegates to readFromParcel, which restores the superclass part
     * first, so it mirrors writeToParcel.
     */
    private StationMessage(Parcel in) {
		readFromParcel(in);
	}

    public StationMessage() {
        super();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields go first; readFromParcel reads them back in the same position.
		super.writeToParcel(dest, flags);
        dest.writeString(photoMedium);
        dest.writeString(phone);
        dest.writeString(stationAlias);
        dest.writeString(regComments);
        dest.writeString(midComments);
        dest.writeString(premComments);
        dest.writeString(dieselComments);
        dest.writeInt(obsoletePriceTime);
        // This array order must match the indexes read in readFromParcel, where payphone is index
        // 6 and atm is index 7; swapping two entries here would swap the two flags after a round
        // trip.
        boolean[] b = { cStore, serviceStation, payAtPump, restaurant,
                restrooms, air, payphone, atm, open247, truckStop, carwash,
                regularGas, midgradeGas, premiumGas, diesel, e85, propane };
        dest.writeBooleanArray(b);
        dest.writeInt(numPumps);
        dest.writeInt(isFav);
        dest.writeList(stationPhotos);
        dest.writeList(adsInLine);
        dest.writeList(stationMembers);
        dest.writeString(priceValidationEncrypted);
        // A null priceValidation or priceShareMessages is written as a null entry and reads back
        // as null.
        dest.writeParcelable(priceValidation, flags);
        dest.writeParcelable(priceShareMessages, flags);
    }

	@Override
	protected final void readFromParcel(Parcel in) {
		super.readFromParcel(in);
        photoMedium = in.readString();
        phone = in.readString();
        stationAlias = in.readString();
        regComments = in.readString();
        midComments = in.readString();
        premComments = in.readString();
        dieselComments = in.readString();
        obsoletePriceTime = in.readInt();
        // The array is sized 17 to match the flags written; readBooleanArray requires the stored
        // length to equal the array length.
        boolean[] b = new boolean[17];
        in.readBooleanArray(b);
        cStore = b[0];
        serviceStation = b[1];
        payAtPump = b[2];
        restaurant = b[3];
        restrooms = b[4];
        air = b[5];
        payphone = b[6];
        atm = b[7];
        open247 = b[8];
        truckStop = b[9];
        carwash = b[10];
        regularGas = b[11];
        midgradeGas = b[12];
        premiumGas = b[13];
        diesel = b[14];
        e85 = b[15];
        propane = b[16];
        numPumps = in.readInt();
        isFav = in.readInt();
        // Fresh lists are allocated before each readList, so a list that was null when written
        // comes back empty rather than null.
        stationPhotos = new ArrayList<StationPhotos>();
        in.readList(stationPhotos, StationPhotos.class.getClassLoader());
        adsInLine = new ArrayList<AdInLine>();
        in.readList(adsInLine, AdInLine.class.getClassLoader());
        stationMembers = new ArrayList<StationMember>();
        in.readList(stationMembers, StationMember.class.getClassLoader());
        priceValidationEncrypted = in.readString();
        priceValidation = in.readParcelable(PriceValidation.class.getClassLoader());
        priceShareMessages = in.readParcelable(PriceShareMessages.class.getClassLoader());
	}

	/**
	 * Parcelable needs this CREATOR so that readParcelable and readList can rebuild StationMessage
	 * instances.
	 */
	public static final Parcelable.Creator<StationMessage> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel in) {
			return new StationMessage(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new StationMessage[size];
		}		
	};

	public List<AdInLine> getAdsInLine() {
		return adsInLine;
	}

	public PriceValidation getPriceValidation() {
		return priceValidation;
	}

	public List<StationPhotos> getStationPhotos() {
		return stationPhotos;
	}

	/**
	 * isFav is an int, not a boolean; the getter and setter pass it through unchanged, and it is
	 * parcelled with writeInt.
	 */
	public int isIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegComments() {
		return regComments;
	}

	public String getMidComments() {
		return midComments;
	}

	public String getPremComments() {
		return premComments;
	}

	public String getDieselComments() {
		return dieselComments;
	}

	/**
	 * The has* getters return flags parsed from JSON or restored from the boolean array in
	 * readFromParcel.
	 */
	public boolean hasRegularGas() {
		return regularGas;
	}

	public boolean hasMidgradeGas() {
		return midgradeGas;
	}

	public boolean hasPremiumGas() {
		return premiumGas;
	}

	public boolean hasDiesel() {
		return diesel;
	}

	public boolean hasE85() {
		return e85;
	}

	public boolean hasPropane() {
		return propane;
	}

	public boolean hasCStore() {
		return cStore;
	}

	public boolean hasServiceStation() {
		return serviceStation;
	}

	public boolean hasPayAtPump() {
		return payAtPump;
	}

	public boolean hasRestaurant() {
		return restaurant;
	}

	public boolean hasRestrooms() {
		return restrooms;
	}

	public boolean hasAir() {
		return air;
	}

	public boolean hasPayphone() {
		return payphone;
	}

	public boolean hasAtm() {
		return atm;
	}

	public boolean hasOpen247() {
		return open247;
	}

	public boolean hasTruckStop() {
		return truckStop;
	}

	public boolean hasCarWash() {
		return carwash;
	}
}
