/*
 * A category id and integer value pair, mapped by Gson from the JSON keys CategoryId and Value and
 * parcelable as two ints.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Rating implements Parcelable {
    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("Value")
    private int value;


    /**
     * Both fields are required at construction; there is no no-argument constructor.
     */
    public Rating(int categoryId, int value) {
        this.categoryId = categoryId;
        this.value = value;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getValue() {
        return value;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /*
        --Parcels Start Here--
     */

    protected Rating(Parcel in) {
        // Reads in writeToParcel's order, category id then value. Both are plain ints, so a
        // mismatch would swap them without any error.
        this.categoryId = in.readInt();
        this.value = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeInt(this.value);
    }

    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

}
