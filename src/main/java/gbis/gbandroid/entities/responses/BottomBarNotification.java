package gbis.gbandroid.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Badge data for the four bottom bar tabs, parsed from JSON. Any tab is null when its key is
 * missing from the response.
 */
public class BottomBarNotification implements Parcelable {

    /**
     * The "Timestamp" value in the JSON response.
     */
    @SerializedName("Timestamp")
    private long timestamp;

    /**
     * The "Win" value in the JSON response.
     */
    @SerializedName("Win")
    private BottomBarNotificationTab winTab;

    /**
     * The "FindGas" value in the JSON response.
     */
    @SerializedName("FindGas")
    private BottomBarNotificationTab findGasTab;

    /**
     * The "Wallet" value in the JSON response.
     */
    @SerializedName("Wallet")
    private BottomBarNotificationTab walletTab;

    /**
     * The "Profile" value in the JSON response.
     */
    @SerializedName("Profile")
    private BottomBarNotificationTab profileTab;

    /**
     * Returns the timestamp of this data.
     * @return The timestamp.
     */
    public Long getTimestamp() {
        // Boxes the primitive, so this never returns null. It is 0 when the JSON had no Timestamp.
        return timestamp;
    }

    /**
     * Returns the tab data for the Win bottom bar tab.
     * @return The tab data.
     */
    public BottomBarNotificationTab getWinTab() {
        return winTab;
    }

    /**
     * Returns the tab data for the FindGas bottom bar tab.
     * @return The tab data.
     */
    public BottomBarNotificationTab getFindGasTab() {
        return findGasTab;
    }

    /**
     * Returns the tab data for the Wallet bottom bar tab.
     * @return The tab data.
     */
    public BottomBarNotificationTab getWalletTab() {
        return walletTab;
    }

    /**
     * Returns the tab data for the Profile bottom bar tab.
     * @return The tab data.
     */
    public BottomBarNotificationTab getProfileTab() {
        return profileTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The timestamp goes through writeValue as a boxed Long, so the constructor must read it
        // with readValue and cast. Changing only one side to writeLong or readLong would shift
        // every field after it.
        dest.writeValue(this.timestamp);
        // Tabs follow in Win, FindGas, Wallet, Profile order, matching the reads in the
        // constructor.
        dest.writeParcelable(this.winTab, flags);
        dest.writeParcelable(this.findGasTab, flags);
        dest.writeParcelable(this.walletTab, flags);
        dest.writeParcelable(this.profileTab, flags);
    }

    protected BottomBarNotification(Parcel in) {
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.winTab = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
        this.findGasTab = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
        this.walletTab = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
        this.profileTab = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
    }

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
}
