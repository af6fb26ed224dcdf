/*
 * Holds eleven display strings from a server response. Gson fills each private field from the JSON
 * key named in its @SerializedName, and the getters give read-only access to those values. The
 * object can also be copied through an Android Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigStrings implements Parcelable {
    /**
     * A key missing from the JSON leaves its field null, so every getter here can return null.
     */
    @SerializedName("WinGasRegistrationDialogMessage")
    private String winGasRegistrationDialogMessage;

    @SerializedName("ReducedWinMessage")
    private String reducedWinMessage;

    @SerializedName("WinGasPointsPerEntry")
    private String winGasPointsPerEntry;

    @SerializedName("WinGasPopUp")
    private String winGasPopUp;

    @SerializedName("WinGasButtonTitle")
    private String winGasButtonTitle;

    @SerializedName("WinGasHeadline")
    private String winGasHeadline;

    @SerializedName("WinGasInfo")
    private String winGasInfo;

    @SerializedName("WinGasFrequency")
    private String winGasFrequency;

    @SerializedName("WinGasTitle")
    private String winGasTitle;

    @SerializedName("WinGasPreviousWinner")
    private String winGasPreviousWinner;

    @SerializedName("WinValue")
    private String winValue;

    /**
     * The public no-argument constructor gives Gson a plain way to create an instance before it
     * sets the fields by reflection. Until then, all fields are null.
     */
    public ConfigStrings() {
    }

    public String getReducedWinMessage() {
        return reducedWinMessage;
    }

    public String getWinGasButtonTitle() {
        return winGasButtonTitle;
    }

    public String getWinGasFrequency() {
        return winGasFrequency;
    }

    public String getWinGasHeadline() {
        return winGasHeadline;
    }

    public String getWinGasInfo() {
        return winGasInfo;
    }

    public String getWinGasPointsPerEntry() {
        return winGasPointsPerEntry;
    }

    public String getWinGasPopUp() {
        return winGasPopUp;
    }

    public String getWinGasPreviousWinner() {
        return winGasPreviousWinner;
    }

    public String getWinGasRegistrationDialogMessage() {
        return winGasRegistrationDialogMessage;
    }

    public String getWinGasTitle() {
        return winGasTitle;
    }

    public String getWinValue() {
        return winValue;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag ahead of each value, which lets a null string survive the
        // round trip. The order of these eleven writes is the layout that the Parcel constructor
        // reads back.
        dest.writeValue(this.winGasRegistrationDialogMessage);
        dest.writeValue(this.reducedWinMessage);
        dest.writeValue(this.winGasPointsPerEntry);
        dest.writeValue(this.winGasPopUp);
        dest.writeValue(this.winGasButtonTitle);
        dest.writeValue(this.winGasHeadline);
        dest.writeValue(this.winGasInfo);
        dest.writeValue(this.winGasFrequency);
        dest.writeValue(this.winGasTitle);
        dest.writeValue(this.winGasPreviousWinner);
        dest.writeValue(this.winValue);
    }

    protected ConfigStrings(Parcel in) {
        // Reads happen in exactly the order writeToParcel wrote. Adding, removing or reordering a
        // field on only one side would shift every later value into the wrong field. The cast
        // holds because only Strings or nulls were written.
        this.winGasRegistrationDialogMessage = (String) in.readValue(String.class.getClassLoader());
        this.reducedWinMessage = (String) in.readValue(String.class.getClassLoader());
        this.winGasPointsPerEntry = (String) in.readValue(String.class.getClassLoader());
        this.winGasPopUp = (String) in.readValue(String.class.getClassLoader());
        this.winGasButtonTitle = (String) in.readValue(String.class.getClassLoader());
        this.winGasHeadline = (String) in.readValue(String.class.getClassLoader());
        this.winGasInfo = (String) in.readValue(String.class.getClassLoader());
        this.winGasFrequency = (String) in.readValue(String.class.getClassLoader());
        this.winGasTitle = (String) in.readValue(String.class.getClassLoader());
        this.winGasPreviousWinner = (String) in.readValue(String.class.getClassLoader());
        this.winValue = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ConfigStrings> CREATOR = new Parcelable.Creator<ConfigStrings>() {
        @Override
        public ConfigStrings createFromParcel(Parcel source) {
            return new ConfigStrings(source);
        }

        @Override
        public ConfigStrings[] newArray(int size) {
            return new ConfigStrings[size];
        }
    };
}
