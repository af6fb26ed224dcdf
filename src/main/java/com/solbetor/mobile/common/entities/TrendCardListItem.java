package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no state, so the parcel carries no data. The type exists only to be passed as a Parcelable
 * item.
 */
public class TrendCardListItem implements Parcelable {
    public TrendCardListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TrendCardListItem(Parcel in) {
    }

    public static final Parcelable.Creator<TrendCardListItem> CREATOR = new Parcelable.Creator<TrendCardListItem>() {
        @Override
        public TrendCardListItem createFromParcel(Parcel source) {
            return new TrendCardListItem(source);
        }

        @Override
        public TrendCardListItem[] newArray(int size) {
            return new TrendCardListItem[size];
        }
    };
}
