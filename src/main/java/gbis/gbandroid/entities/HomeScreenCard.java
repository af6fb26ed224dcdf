/*
 * Describes one home screen card by name and type, filled by Gson from Name and CardType,
 * changeable through setters and passed as a Parcelable. The nested CardNames and CardTypes
 * classes hold the string values as constants.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeScreenCard implements Parcelable {
    @SerializedName("Name")
    private String name;
    @SerializedName("CardType")
    private String cardType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.cardType);
    }

    public HomeScreenCard() {
    }

    public String getName() {
        return this.name;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Reads the name and then the type, matching writeToParcel.
     */
    protected HomeScreenCard(Parcel in) {
        this.name = in.readString();
        this.cardType = in.readString();
    }

    /**
     * Unmarshals through the protected Parcel constructor; HomeScreen uses this creator for each
     * card through createTypedArrayList.
     */
    public static final Creator<HomeScreenCard> CREATOR = new Creator<HomeScreenCard>() {
        @Override
        public HomeScreenCard createFromParcel(Parcel in) {
            return parseHomeScreenCard(in);
        }

        @Override
        public HomeScreenCard[] newArray(int size) {
            return newHomeScreenCardArray(size);
        }

        public HomeScreenCard parseHomeScreenCard(Parcel in) {
            return new HomeScreenCard(in);
        }

        public HomeScreenCard[] newHomeScreenCardArray(int size) {
            return new HomeScreenCard[size];
        }
    };

    public static final class CardNames {
        public static final String PRIZE_DRAW = "prize-draw";
        public static final String CHALLENGES = "challenges";
        public static final String FEATURED_APPS = "featured-apps";
        public static final String TRENDS = "trends";
        public static final String FAVORITES = "favorites";
        public static final String AD_DIRECT = "ad-direct";
        /**
         * The value is spelled with a single m, so compare through this constant rather than
         * typing the word.
         */
        public static final String AD_PROGRAMMATIC = "ad-programatic";

        public CardNames() {
        }
    }

    public static final class CardTypes {
        /**
         * The constant named STATIC holds "button", not "static".
         */
        public static final String STATIC = "button";
        public static final String DYNAMIC = "dynamic";

        public CardTypes() {
        }
    }
}
