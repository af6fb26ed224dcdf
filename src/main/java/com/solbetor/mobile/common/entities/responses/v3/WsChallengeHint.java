/*
 * Pairs a hint text with a WsChallengeButton, filled by Gson from the Text and Button keys, set
 * through the constructors or setters, and carried as a Parcelable. The no-argument constructor
 * leaves both fields null.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeHint implements Parcelable {
    @SerializedName("Text")
    private String text;
    @SerializedName("Button")
    private WsChallengeButton button;

    public WsChallengeHint() {
    }

    public WsChallengeHint(String text, WsChallengeButton button) {
        this.text = text;
        this.button = button;
    }

    public WsChallengeButton getButton() {
        return button;
    }

    public String getText() {
        return text;
    }

    public void setButton(WsChallengeButton button) {
        this.button = button;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The button is written as a nested Parcelable after the text, with a null marker when
        // absent. The Parcel constructor reads text then button and uses WsChallengeButton's class
        // loader to find its CREATOR.
        dest.writeParcelable(this.button, flags);
    }

    // Parcelable
    protected WsChallengeHint(Parcel in) {
        this.text = in.readString();
        this.button = in.readParcelable(WsChallengeButton.class.getClassLoader());
    }

    // Parcelable
    public static final Parcelable.Creator<WsChallengeHint> CREATOR = new Parcelable.Creator<WsChallengeHint>() {
        @Override
        public WsChallengeHint createFromParcel(Parcel source) {
            return new WsChallengeHint(source);
        }

        @Override
        public WsChallengeHint[] newArray(int size) {
            return new WsChallengeHint[size];
        }
    };
}
