/*
 * Wraps the badge shown on one bottom bar tab. The tab parcels itself by writing the badge as a
 * nested parcelable and rebuilds it by reading the badge back with the badge's class loader, so a
 * tab without a badge round-trips with a null badge.
 */
package gbis.gbandroid.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BottomBarNotificationTab implements Parcelable {

    /**
     * The badge displayed on the tab.
     */
    @SerializedName("Badge")
    private BottomBarNotificationBadge badge;

    /**
     * Returns the badge which is displayed on top of the bottom bar tab.
     * @return The badge.
     */
    public BottomBarNotificationBadge getBadge() {
        return badge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.badge, flags);
    }

    /**
     * No-argument constructor for building a tab outside a Parcel; it leaves the badge null.
     */
    public BottomBarNotificationTab() {
    }

    protected BottomBarNotificationTab(Parcel in) {
        this.badge = in.readParcelable(BottomBarNotificationBadge.class.getClassLoader());
    }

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
}
