/*
 * Wraps a single optional badge for one bottom bar tab, read from the JSON key "Badge". It is
 * parcelled by nesting the badge's own Parcelable form.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BottomBarNotificationTab implements Parcelable {

    public static final Parcelable.Creator<BottomBarNotificationTab> CREATOR = new Parcelable.Creator<BottomBarNotificationTab>() {
        @Override
        public BottomBarNotificationTab createFromParcel(Parcel source) {
            return new BottomBarNotificationTab(source);
        }

        @Override
        public BottomBarNotificationTab[] newArray(int size) {
            return new BottomBarNotificationTab[size];
        }
    };

    /**
     * Package-private, so classes in this package can read or set it without the accessors.
     */
    @SerializedName("Badge")
    BottomBarNotificationBadge badge;

    public BottomBarNotificationBadge getBadge() {
        return badge;
    }

    public void setBadge(BottomBarNotificationBadge badge) {
        this.badge = badge;
    }

    public BottomBarNotificationTab() {
    }

    public BottomBarNotificationTab(BottomBarNotificationBadge badge) {
        this.badge = badge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null badge is written as a null marker, and the Parcel constructor reads it back as
        // null, so a tab with no badge survives parcelling.
        dest.writeParcelable(this.badge, flags);
    }

    protected BottomBarNotificationTab(Parcel in) {
        this.badge = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
    }
}
