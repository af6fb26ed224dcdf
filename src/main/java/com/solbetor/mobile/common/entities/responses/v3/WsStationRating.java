/*
 * Summarises a station's ratings: a star value, a rating count and two lists of category rows for
 * best bets and watch-outs. Each row is a category name and an image URL. Everything is mapped by
 * Gson and passed between components as a Parcelable, and each row is parceled as a nested
 * Parcelable inside its list.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsStationRating implements Parcelable {

    /**
     * Stays null when the JSON has no BestBets key. After a Parcel round trip it is always a list,
     * possibly empty, because the Parcel constructor creates it before reading; watchOuts follows
     * the same rule.
     */
    @SerializedName("BestBets")
    private ArrayList<WsRatingCategoryRow> bestBets = null;
    @SerializedName("WatchOuts")
    private ArrayList<WsRatingCategoryRow> watchOuts = null;
    @SerializedName("StarValue")
    private float starValue;
    @SerializedName("RatingCount")
    private int ratingCount;

    public WsStationRating() {
    }

    public ArrayList<WsRatingCategoryRow> getBestBets() {
        return bestBets;
    }

    public ArrayList<WsRatingCategoryRow> getWatchOuts() {
        return watchOuts;
    }

    public float getStarValue() {
        return starValue;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setBestBets(ArrayList<WsRatingCategoryRow> bestBets) {
        this.bestBets = bestBets;
    }

    public void setWatchOuts(ArrayList<WsRatingCategoryRow> watchOuts) {
        this.watchOuts = watchOuts;
    }

    public void setStarValue(int starValue) {
        this.starValue = starValue;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each row with its class name, which lets readList rebuild
        // WsRatingCategoryRow objects through that class's loader.
        dest.writeList(this.bestBets);
        dest.writeList(this.watchOuts);
        dest.writeFloat(this.starValue);
        dest.writeInt(this.ratingCount);
    }

    /**
     * Reads in writeToParcel's order: both lists first, then the float star value, then the int
     * count.
     */
    protected WsStationRating(Parcel in) {
        this.bestBets = new ArrayList<WsRatingCategoryRow>();
        in.readList(this.bestBets, WsRatingCategoryRow.class.getClassLoader());
        this.watchOuts = new ArrayList<WsRatingCategoryRow>();
        in.readList(this.watchOuts, WsRatingCategoryRow.class.getClassLoader());
        this.starValue = in.readFloat();
        this.ratingCount = in.readInt();
    }

    public static final Creator<WsStationRating> CREATOR = new Creator<WsStationRating>() {
        @Override
        public WsStationRating createFromParcel(Parcel source) {
            return new WsStationRating(source);
        }

        @Override
        public WsStationRating[] newArray(int size) {
            return new WsStationRating[size];
        }
    };

    /**
     * One category line, with a name and an image URL. They are parceled in that order, and the
     * Parcel constructor reads them back the same way.
     */
    public static class WsRatingCategoryRow implements Parcelable {

        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("ImageURL")
        private String imageURL;

        public WsRatingCategoryRow() {
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryName);
            dest.writeString(this.imageURL);
        }

        protected WsRatingCategoryRow(Parcel in) {
            this.categoryName = in.readString();
            this.imageURL = in.readString();
        }

        public static final Parcelable.Creator<WsRatingCategoryRow> CREATOR = new Parcelable
                .Creator<WsRatingCategoryRow>() {
            @Override
            public WsRatingCategoryRow createFromParcel(Parcel source) {
                return new WsRatingCategoryRow(source);
            }

            @Override
            public WsRatingCategoryRow[] newArray(int size) {
                return new WsRatingCategoryRow[size];
            }
        };
    }
}
