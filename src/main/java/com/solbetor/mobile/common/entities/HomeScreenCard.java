/*
 * Holds one card name, set directly, by Gson from "Name", or rebuilt from a Parcel, so that lists
 * of home-screen cards can be passed between components.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeScreenCard implements Parcelable {
    @SerializedName("Name")
    private String name;

    public HomeScreenCard() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written, so the Parcel constructor reads exactly one string; any new
        // field needs a matching write and read in the same order.
        dest.writeString(this.name);
    }

    public HomeScreenCard(String name) {
        this.name = name;
    }

    protected HomeScreenCard(Parcel in) {
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeScreenCard> CREATOR = new Parcelable.Creator<HomeScreenCard>() {
        @Override
        public HomeScreenCard createFromParcel(Parcel source) {
            return new HomeScreenCard(source);
        }

        @Override
        public HomeScreenCard[] newArray(int size) {
            return new HomeScreenCard[size];
        }
    };
}
