/*
 * Holds five share messages, one for each of four fuel grades plus one for all grades, and moves
 * them through a Parcel. The private Parcel constructor, reached only through CREATOR, delegates
 * to readFromParcel. That method must read the fields in the same order writeToParcel writes them.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceShareMessages implements Parcelable {
	
    private String regularMessage;
    private String midgradeMessage;
    private String premiumMessage;
    private String dieselMessage;
    private String allFuelTypesMessage;

	public PriceShareMessages(){
		
	}

    /**
     * Builds a multi-line debug string with one labelled line per message; a null message prints
     * as the word null.
     */
    @Override
    public String toString() {

        return "Regular Message: " + regularMessage + "\nMidgrade Message: " + midgradeMessage + "\nPremium Message: " +
               premiumMessage + "\nDiesel Message: " + dieselMessage + "\nAll Fuel Types Message: " + allFuelTypesMessage + "\n";
    }

    private PriceShareMessages(Parcel in){
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(regularMessage);
		dest.writeString(midgradeMessage);
		dest.writeString(premiumMessage);
		dest.writeString(dieselMessage);
		dest.writeString(allFuelTypesMessage);
	}

	/**
	 * Uses the same five-field order as writeToParcel. All the fields are strings, so a mismatch
	 * would shift messages between grades without any error.
	 */
	private void readFromParcel(Parcel parcel){
        regularMessage = parcel.readString();
        midgradeMessage = parcel.readString();
        premiumMessage = parcel.readString();
        dieselMessage = parcel.readString();
        allFuelTypesMessage = parcel.readString();
	}

	public static final Parcelable.Creator<PriceShareMessages> CREATOR = new Parcelable.Creator<PriceShareMessages>() {
		
		@Override
		public PriceShareMessages createFromParcel(Parcel source) {
			return new PriceShareMessages(source);
		}

		@Override
		public PriceShareMessages[] newArray(int size) {
			return new PriceShareMessages[size];
		}
	};
}
