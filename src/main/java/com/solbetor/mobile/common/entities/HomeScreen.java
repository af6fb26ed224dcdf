/*
 * Holds the home screen's card list and header image URL, which Gson fills from "Cards" and
 * "HeaderBackgroundImage", and passes them between Android components as a Parcel. writeToParcel
 * and the Parcel constructor must handle the list first and the URL second.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeScreen implements Parcelable {
    @SerializedName("Cards")
    private ArrayList<HomeScreenCard> homeScreenCards;

    @SerializedName("HeaderBackgroundImage")
    private String headerBackgroundImageUrl;

    public HomeScreen() {
    }

    public String getHeaderBackgroundImageUrl() {
        return headerBackgroundImageUrl;
    }

    public ArrayList<HomeScreenCard> getHomeScreenCards() {
        return homeScreenCards;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.homeScreenCards);
        dest.writeString(this.headerBackgroundImageUrl);
    }

    protected HomeScreen(Parcel in) {
        // The list must exist before readList appends into it, so after unparceling this field is
        // never null.
        this.homeScreenCards = new ArrayList<>();
        // HomeScreenCard's class loader lets each element be rebuilt through that class's CREATOR.
        in.readList(homeScreenCards, HomeScreenCard.class.getClassLoader());
        this.headerBackgroundImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeScreen> CREATOR = new Parcelable.Creator<HomeScreen>() {
        @Override
        public HomeScreen createFromParcel(Parcel source) {
            return new HomeScreen(source);
        }

        @Override
        public HomeScreen[] newArray(int size) {
            return new HomeScreen[size];
        }
    };
}
