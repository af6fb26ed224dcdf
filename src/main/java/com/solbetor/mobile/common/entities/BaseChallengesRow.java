/*
 * Holds a list row's kind, Header or Challenge, and parcels it as an int.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseChallengesRow implements Parcelable {
    public static final Creator<BaseChallengesRow> CREATOR = new Creator<BaseChallengesRow>() {
        @Override
        public BaseChallengesRow createFromParcel(Parcel in) {
            return new BaseChallengesRow(in);
        }

        @Override
        public BaseChallengesRow[] newArray(int size) {
            return new BaseChallengesRow[size];
        }
    };
    /**
     * May be null; the parcel form keeps that null.
     */
    private RowType rowType;

    public BaseChallengesRow(RowType rowType) {
        this.rowType = rowType;
    }

    protected BaseChallengesRow(Parcel in) {
        int tmpRowType = in.readInt();
        // -1 stands for null; any other value indexes values(). For example, Challenge is written
        // as 1 and read back as values()[1]. Reordering RowType changes the mapping.
        rowType = tmpRowType == -1 ? null : RowType.values()[tmpRowType];
    }

    public RowType getRowType() {
        return rowType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowType == null ? -1 : this.rowType.ordinal());
    }

    public enum RowType {
        Header,
        Challenge
    }
}
