/*
 * Describes a titled distance band with a minimum and a maximum, read from the JSON keys Title,
 * MinDistance and MaxDistance. It can be passed as a Parcel with its three fields in a fixed
 * order.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SmartSearchGroup implements Parcelable {

    @SerializedName("Title") private String title;
    @SerializedName("MinDistance") private int minDistance;
    @SerializedName("MaxDistance") private int maxDistance;

    /**
     * A stored maximum of -1 marks the band as open-ended and is reported as Integer.MAX_VALUE, so
     * any distance falls below it; for example, 5000 is below 2147483647. Other values, including
     * 0, are returned as stored.
     */
    public int getMaxDistance() {
        return maxDistance == -1 ? Integer.MAX_VALUE : maxDistance;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public String getTitle() {
        return title;
    }

    // Parcelable Implementation

    protected SmartSearchGroup(final Parcel in) {
        this.title = in.readString();
        this.minDistance = in.readInt();
        this.maxDistance = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.minDistance);
        // The raw field is written rather than getMaxDistance(), so -1 survives the round trip
        // instead of turning into Integer.MAX_VALUE.
        dest.writeInt(this.maxDistance);
    }

    public static final Parcelable.Creator<SmartSearchGroup> CREATOR = new Parcelable.Creator<SmartSearchGroup>() {

        public SmartSearchGroup createFromParcel(final Parcel source) {
            return new SmartSearchGroup(source);
        }

        public SmartSearchGroup[] newArray(final int size) {
            return new SmartSearchGroup[size];
        }

    };
}
