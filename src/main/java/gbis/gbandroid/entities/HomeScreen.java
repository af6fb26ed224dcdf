/*
 * Holds the home screen's card list and header background image URL. Gson fills them from Cards
 * and HeaderBackgroundImage, and the object is passed as a Parcelable.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeScreen implements Parcelable {
    @SerializedName("Cards")
    private ArrayList<HomeScreenCard> homeScreenCards;
    @SerializedName("HeaderBackgroundImage")
    private String headerBackgroundImageUrl;

    public ArrayList<HomeScreenCard> getHomeScreenCards() {
        return this.homeScreenCards;
    }

    public String getHeaderBackgroundImageUrl() {
        return this.headerBackgroundImageUrl;
    }

    public HomeScreen() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each card with HomeScreenCard's own writeToParcel; a null list is
        // written as a null marker.
        dest.writeTypedList(this.homeScreenCards);
        dest.writeString(this.headerBackgroundImageUrl);
    }

    protected HomeScreen(Parcel in) {
        // Must mirror writeToParcel: the cards first, rebuilt through HomeScreenCard.CREATOR, then
        // the URL. A null list comes back as null, not empty.
        this.homeScreenCards = in.createTypedArrayList(HomeScreenCard.CREATOR);
        this.headerBackgroundImageUrl = in.readString();
    }

    public static final Creator<HomeScreen> CREATOR = new Creator<HomeScreen>() {
        @Override
        public HomeScreen createFromParcel(Parcel in) {
            return parseHomeScreen(in);
        }

        @Override
        public HomeScreen[] newArray(int size) {
            return newHomeScreenArray(size);
        }

        public HomeScreen parseHomeScreen(Parcel in) {
            return new HomeScreen(in);
        }

        public HomeScreen[] newHomeScreenArray(int size) {
            return new HomeScreen[size];
        }
    };
}
