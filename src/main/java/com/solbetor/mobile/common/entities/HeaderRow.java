/*
 * A section header row in the challenges list that holds a title and subtitle. It is tagged with
 * RowType.Header and is Parcelable so it can travel with the other rows.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderRow extends BaseChallengesRow implements Parcelable {
    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<HeaderRow> CREATOR = new Creator<HeaderRow>() {
        @Override
        public HeaderRow createFromParcel(Parcel source) {
            return new HeaderRow(source);
        }

        @Override
        public HeaderRow[] newArray(int size) {
            return new HeaderRow[size];
        }
    };

    private String title;
    private String subtitle;

    /**
     * The row type is fixed to Header; only the texts vary.
     */
    public HeaderRow(String title, String subtitle) {
        super(RowType.Header);
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base row data goes first, then title and subtitle; the Parcel constructor must read them in
     * that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
    }

    protected HeaderRow(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subtitle = in.readString();
    }
}
