/*
 * Groups badge state for four bottom bar tabs (win, find gas, wallet and profile) with a
 * millisecond timestamp. Gson reads it from JSON, and it passes between components as a
 * Parcelable. Each tab object carries its own badge, and the profile tab has its own type.
 * writeToParcel and the Parcel constructor share one field order: the timestamp first, then the
 * four tabs.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class BottomBarNotification implements Parcelable {

    public static final Parcelable.Creator<BottomBarNotification> CREATOR = new Parcelable.Creator<BottomBarNotification>() {
        @Override
        public BottomBarNotification createFromParcel(Parcel source) {
            return new BottomBarNotification(source);
        }

        @Override
        public BottomBarNotification[] newArray(int size) {
            return new BottomBarNotification[size];
        }
    };

    /**
     * Any tab may be null when its JSON key is absent. writeParcelable and readParcelable carry
     * that null through a parcel.
     */
    @SerializedName("Win")
    private BottomBarNotificationTab winTab;

    @SerializedName("FindGas")
    private BottomBarNotificationTab findGasTab;

    @SerializedName("Wallet")
    private BottomBarNotificationTab walletTab;

    @SerializedName("Profile")
    private ProfileNotificationTab profileTab;

    @SerializedName("Timestamp")
    private long timestamp;

    /**
     * Stamps the instance with the device clock at construction, so two notifications built from
     * the same tabs still differ by creation time. The tabs are stored as given, with no copy.
     */
    public BottomBarNotification(BottomBarNotificationTab winTab,
                                 BottomBarNotificationTab findGasTab,
                                 BottomBarNotificationTab walletTab,
                                 ProfileNotificationTab profileTab) {
        this.timestamp = Calendar.getInstance().getTimeInMillis();
        this.winTab = winTab;
        this.findGasTab = findGasTab;
        this.walletTab = walletTab;
        this.profileTab = profileTab;
    }

    public BottomBarNotificationTab getFindGasTab() {
        return findGasTab;
    }

    public ProfileNotificationTab getProfileTab() {
        return profileTab;
    }

    /**
     * Boxes the primitive field, so it never returns null. An instance made by the no-argument
     * constructor reports 0.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public BottomBarNotificationTab getWalletTab() {
        return walletTab;
    }

    public BottomBarNotificationTab getWinTab() {
        return winTab;
    }

    public void setFindGasTab(BottomBarNotificationTab findGasTab) {
        this.findGasTab = findGasTab;
    }

    public void setProfileTab(ProfileNotificationTab profileTab) {
        this.profileTab = profileTab;
    }

    /**
     * Unboxes its argument into a primitive long, so passing null throws NullPointerException.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWalletTab(BottomBarNotificationTab walletTab) {
        this.walletTab = walletTab;
    }

    public void setWinTab(BottomBarNotificationTab winTab) {
        this.winTab = winTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.winTab, flags);
        dest.writeParcelable(this.findGasTab, flags);
        dest.writeParcelable(this.walletTab, flags);
        dest.writeParcelable(this.profileTab, flags);
    }

    /**
     * Leaves the timestamp at 0 and all tabs null, unlike the four-argument constructor.
     */
    public BottomBarNotification() {
    }

    protected BottomBarNotification(Parcel in) {
        // The timestamp is read first because writeToParcel writes it first, ahead of the tabs,
        // even though it is declared last.
        this.timestamp = in.readLong();
        this.winTab = in.readParcelable(BottomBarNotificationTab.class.getClassLoader());
        this.findGasTab = in.readParcelable(BottomBarNotificationTab.class.getClassLoader());
        this.walletTab = in.readParcelable(BottomBarNotificationTab.class.getClassLoader());
        this.profileTab = in.readParcelable(ProfileNotificationTab.class.getClassLoader());
    }
}
