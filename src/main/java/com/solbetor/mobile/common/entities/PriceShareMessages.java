/*
 * Holds one share message for each fuel grade plus one for all grades, set by setters and passed
 * between components as a Parcel. toString, writeToParcel and the Parcel constructor all walk the
 * fields in the same order: regular, midgrade, premium, diesel, then all fuel types.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceShareMessages implements Parcelable {
	private String allFuelTypesMessage;
	private String dieselMessage;
	private String midgradeMessage;
	private String premiumMessage;
	private String regularMessage;

	/**
	 * Empty constructor; each message stays null until its setter runs.
	 */
	public PriceShareMessages() {}

	public String getAllFuelTypesMessage() {
		return allFuelTypesMessage;
	}

	public String getDieselMessage() {
		return dieselMessage;
	}

	public String getMidgradeMessage() {
		return midgradeMessage;
	}
    
    public String getPremiumMessage() {
        return premiumMessage;
    }
    
    public String getRegularMessage() {
		return regularMessage;
	}
	
	public void setAllFuelTypesMessage(String allFuelTypesMessage) {
		this.allFuelTypesMessage = allFuelTypesMessage;
	}

	public void setDieselMessage(String dieselMessage) {
		this.dieselMessage = dieselMessage;
	}

	public void setMidgradeMessage(String midgradeMessage) {
		this.midgradeMessage = midgradeMessage;
	}
    
    public void setPremiumMessage(String premiumMessage) {
		this.premiumMessage = premiumMessage;
	}
	
	public void setRegularMessage(String regularMessage) {
		this.regularMessage = regularMessage;
	}

	@Override
	public String toString() {
		// Builds one labelled line per message, and a message that was never set prints as the
		// text null. For example, with only regular set to "Hi", the output begins "Regular
		// Message: Hi" followed by "Midgrade Message: null".
		StringBuilder builder = new StringBuilder();
		builder.append("Regular Message: ").append(this.regularMessage).append("\n");
		builder.append("Midgrade Message: ").append(this.midgradeMessage).append("\n");
		builder.append("Premium Message: ").append(this.premiumMessage).append("\n");
		builder.append("Diesel Message: ").append(this.dieselMessage).append("\n");
		builder.append("All Fuel Types Message: ").append(this.allFuelTypesMessage).append("\n");

		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order defines the Parcel layout; reordering it here without changing the
		// constructor would put each message into the wrong field.
		dest.writeString(this.regularMessage);
		dest.writeString(this.midgradeMessage);
		dest.writeString(this.premiumMessage);
		dest.writeString(this.dieselMessage);
		dest.writeString(this.allFuelTypesMessage);

	}

	protected PriceShareMessages(Parcel in) {
		// Reads the five strings in the order writeToParcel wrote them, so each grade's message
		// returns to its own field.
		this.regularMessage = in.readString();
		this.midgradeMessage = in.readString();
		this.premiumMessage = in.readString();
		this.dieselMessage = in.readString();
		this.allFuelTypesMessage = in.readString();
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

	@Override
	public int describeContents() {
		return 0;
	}
}
