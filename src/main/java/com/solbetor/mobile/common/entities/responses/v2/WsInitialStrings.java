/*
 * Carries one server string under the key SignupWinGas; Gson parses it using GSON_TYPE, and it can
 * move by Parcel or by Java serialization.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class WsInitialStrings implements Parcelable, Serializable {
    /**
     * Fixed so that Java-serialized copies stay readable as long as the fields keep their shape.
     */
    private static final long serialVersionUID = 3751281733031792147L;
    /**
     * Type token handed to Gson when parsing JSON into this class.
     */
    public static final Type GSON_TYPE = new TypeToken<WsInitialStrings>() {
    }.getType();

    @SerializedName("SignupWinGas")
    private String signupWinGasString;

    public WsInitialStrings() {
    }

    public String getSignupWinGasString() {
        return signupWinGasString;
    }

    public void setSignupWinGasString(String signupWinGasString) {
        this.signupWinGasString = signupWinGasString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The only parcelled field; the Parcel constructor reads it back with readString, and any
        // field added later must be written and read in the same order.
        dest.writeString(signupWinGasString);
    }

    protected WsInitialStrings(final Parcel in) {
        this.signupWinGasString = in.readString();
    }

    public static final Creator<WsInitialStrings> CREATOR = new Creator<WsInitialStrings>() {
        @Override
        public WsInitialStrings createFromParcel(final Parcel source) {
            return new WsInitialStrings(source);
        }

        @Override
        public WsInitialStrings[] newArray(final int size) {
            return new WsInitialStrings[size];
        }
    };
}
