/*
 * Holds a station's overall rating as Gson fills it from JSON through the SerializedName keys: a
 * star value, a rating count, and two lists of category entries, each with a name and an image
 * URL. It also moves between Android components as a Parcelable. The outer Parcel constructor and
 * writeToParcel must handle the same four values in the same order: best-bet list, watch-out list,
 * star value, rating count. The nested classes write their name and then their URL, and their
 * CREATORs are what rebuild the list elements.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Entity for a rating of a station as a whole.
 */

public class WsStationRating implements Parcelable {
    /**
     * Stays null when the JSON lacks the key. writeTypedList records a null list as absent and
     * createTypedArrayList gives null back, so callers of getBestBets must allow for null even
     * after parceling.
     */
    @SerializedName("BestBets")
    private ArrayList<WsBestBet> bestBets = null;
    @SerializedName("WatchOuts")
    private ArrayList<WsWatchOut> watchOuts = null;
    @SerializedName("StarValue")
    private float starValue;
    @SerializedName("RatingCount")
    private int ratingCount;

    public WsStationRating() {
    }

    protected WsStationRating(Parcel in) {
        // Reads must mirror writeToParcel step for step, since a Parcel has no field names.
        // Swapping two reads would shift every later value, so that, for example, the float would
        // be read from the int's bytes.
        bestBets = in.createTypedArrayList(WsBestBet.CREATOR);
        watchOuts = in.createTypedArrayList(WsWatchOut.CREATOR);
        starValue = in.readFloat();
        ratingCount = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray sizes typed arrays for the
     * framework.
     */
    public static final android.os.Parcelable.Creator<WsStationRating> CREATOR = new android.os.Parcelable.Creator<WsStationRating>() {
        @Override
        public WsStationRating createFromParcel(Parcel in) {
            return new WsStationRating(in);
        }

        @Override
        public WsStationRating[] newArray(int size) {
            return new WsStationRating[size];
        }
    };

    /**
     * Returns the field itself, not a copy, so changes made by a caller show up in this object and
     * in any later parcel.
     */
    public ArrayList<WsBestBet> getBestBets() {
        return bestBets;
    }

    public ArrayList<WsWatchOut> getWatchOuts() {
        return watchOuts;
    }

    public float getStarValue() {
        return starValue;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList calls each element's own writeToParcel, so the byte layout of each entry
        // is set by the nested classes below.
        parcel.writeTypedList(bestBets);
        parcel.writeTypedList(watchOuts);
        parcel.writeFloat(starValue);
        parcel.writeInt(ratingCount);
    }

    /**
     * Same layout as WsBestBet, a category name and then an image URL. Having two element types
     * lets each JSON list map to its own class and CREATOR.
     */
    public static class WsWatchOut implements Parcelable {
        @SerializedName("CategoryName")
        private String categoryName;

        @SerializedName("ImageURL")
        private String imageURL;

        public String getCategoryName() {
            return categoryName;
        }

        public String getImageUrl() {
            return imageURL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(categoryName);
            parcel.writeString(imageURL);
        }

        public static final android.os.Parcelable.Creator<WsWatchOut> CREATOR = new android.os.Parcelable.Creator<WsWatchOut>() {
            @Override
            public WsWatchOut createFromParcel(Parcel in) {
                return new WsWatchOut(in);
            }

            @Override
            public WsWatchOut[] newArray(int size) {
                return new WsWatchOut[size];
            }
        };

        public WsWatchOut() {
        }

        /**
         * Reads in the order the nested writeToParcel writes: name first, then URL.
         */
        protected WsWatchOut(Parcel in) {
            categoryName = in.readString();
            imageURL = in.readString();
        }
    }

    /**
     * One entry of the best-bets list. Its parcel format is name then URL, and it is rebuilt
     * through its CREATOR by createTypedArrayList in the outer constructor.
     */
    public static class WsBestBet implements Parcelable {
        @SerializedName("CategoryName")
        private String categoryName;

        @SerializedName("ImageURL")
        private String imageURL;

        public String getCategoryName() {
            return categoryName;
        }

        public String getImageUrl() {
            return imageURL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(categoryName);
            parcel.writeString(imageURL);
        }

        public static final android.os.Parcelable.Creator<WsBestBet> CREATOR = new android.os.Parcelable.Creator<WsBestBet>() {
            @Override
            public WsBestBet createFromParcel(Parcel in) {
                return new WsBestBet(in);
            }

            @Override
            public WsBestBet[] newArray(int size) {
                return new WsBestBet[size];
            }
        };

        public WsBestBet() {
        }

        /**
         * Order must match the writeToParcel above; reversing it would swap name and URL with no
         * error.
         */
        protected WsBestBet(Parcel in) {
            categoryName = in.readString();
            imageURL = in.readString();
        }
    }
}
