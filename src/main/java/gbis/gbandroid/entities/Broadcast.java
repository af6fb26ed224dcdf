/*
 * Models a broadcast with a type, an active flag, an optional expiry date, a banner, a modal, a
 * sponsor and sharing options. It is filled by Gson from the annotated keys and passed as a
 * Parcelable. The Parcel constructor and readFromParcel both read the layout that writeToParcel
 * writes; subclasses use readFromParcel and then append their own fields.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.sharing.Share;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.DeviceInfo;

public class Broadcast extends BaseBroadcast implements Parcelable, Serializable {
    private static final long serialVersionUID = 6940019147178040371L;
    public static final int GENERAL_BROADCAST = 1;
    public static final int GAS_PRICE_HIKE = 2;
    public static final int ADVERTISEMENT = 4;
    public static final String INSTANT_WIN_CONSTANT = "instantwin";
    @SerializedName("Id")
    int id;
    @SerializedName("BroadcastType")
    int broadcastType;
    @SerializedName("IsActive")
    boolean isActive;
    @SerializedName("ExpiryDate")
    String expiryDate;
    @SerializedName("Banner")
    Banner banner;
    @SerializedName("Modal")
    Modal modal;
    @SerializedName("Sponsor")
    Sponsor sponsor;
    @SerializedName("Sharing")
    private ArrayList<Share> shares = new ArrayList();

    public Broadcast() {
    }

    /**
     * Order: id, type, active flag as one byte, expiry, banner, modal, sponsor, shares. A null
     * banner, modal or sponsor written by writeParcelable reads back as null.
     */
    protected Broadcast(Parcel in) {
        this.id = in.readInt();
        this.broadcastType = in.readInt();
        this.isActive = in.readByte() != 0;
        this.expiryDate = in.readString();
        this.banner = (Banner) in.readParcelable(Banner.class.getClassLoader());
        this.modal = (Modal) in.readParcelable(Modal.class.getClassLoader());
        this.sponsor = (Sponsor) in.readParcelable(Sponsor.class.getClassLoader());
        in.readList(this.shares, Share.class.getClassLoader());
    }

    public int getId() {
        return this.id;
    }

    public int getBroadcastType() {
        return this.broadcastType;
    }

    public Modal getModal() {
        return this.modal;
    }

    public Sponsor getSponsor() {
        return this.sponsor;
    }

    public ArrayList<Share> getShares() {
        return this.shares;
    }

    public Banner getBanner() {
        return this.banner;
    }

    public boolean isCurrent() {
        // True only when the broadcast is active and either there is no expiry date or DeviceInfo
        // reports the parsed date as in the future. With isActive true and an empty expiryDate,
        // the date is never parsed and the result is true. With isActive false, the result is
        // false whatever the date.
        return this.isActive && (TextUtils.isEmpty(this.expiryDate) || DeviceInfo.isInFuture(DeviceInfo.parseDate(this.expiryDate)));
    }

    protected void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.broadcastType = in.readInt();
        this.isActive = in.readByte() != 0;
        this.expiryDate = in.readString();
        this.banner = (Banner) in.readParcelable(Banner.class.getClassLoader());
        this.modal = (Modal) in.readParcelable(Modal.class.getClassLoader());
        this.sponsor = (Sponsor) in.readParcelable(Sponsor.class.getClassLoader());
        // readList appends, so replacing the list keeps a second call on the same object from
        // adding to the earlier entries.
        this.shares = new ArrayList();
        in.readList(this.shares, Share.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.broadcastType);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeString(this.expiryDate);
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.modal, flags);
        dest.writeParcelable(this.sponsor, flags);
        // writeList stores each Share through Parcel.writeValue, so every element must be a type
        // that method supports.
        dest.writeList(this.shares);
    }

    public boolean hasInstantWin() {
        // True when a sponsor exists and its click URL contains "instantwin". When a sponsor is
        // present, its click URL must be non-null.
        return this.sponsor != null && this.sponsor.getClickUrl().contains("instantwin");
    }

    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel in) {
            return parseBroadcast(in);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return newBroadcastArray(size);
        }

        public Broadcast parseBroadcast(Parcel in) {
            return new Broadcast(in);
        }

        public Broadcast[] newBroadcastArray(int size) {
            return new Broadcast[size];
        }
    };
}
