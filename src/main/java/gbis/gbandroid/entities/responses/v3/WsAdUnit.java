/*
 * Ties an ad network id, a unit id and a screen id to a list of integer placement ids. Gson fills
 * it, and it moves between components as a Parcelable, with the three ints written first in fixed
 * order and the placement list after them.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsAdUnit implements Parcelable {

    @SerializedName("AdNetworkId")
    private int networkId;
    @SerializedName("Id")
    private int id;
    @SerializedName("ScreenId")
    private int screenId;
    @SerializedName("Placements")
    private ArrayList<Integer> placements;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.networkId);
        dest.writeInt(this.id);
        dest.writeInt(this.screenId);
        // The list is written as generic values, which matches the readList call in the Parcel
        // constructor.
        dest.writeList(this.placements);
    }

    public WsAdUnit() {
    }

    protected WsAdUnit(Parcel in) {
        this.networkId = in.readInt();
        this.id = in.readInt();
        this.screenId = in.readInt();
        // readList adds into the list it is given, so placements is a new, non-null ArrayList
        // after unparcelling.
        this.placements = new ArrayList<>();
        in.readList(this.placements, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<WsAdUnit> CREATOR = new Parcelable.Creator<WsAdUnit>() {
        @Override
        public WsAdUnit createFromParcel(Parcel source) {
            return new WsAdUnit(source);
        }

        @Override
        public WsAdUnit[] newArray(int size) {
            return new WsAdUnit[size];
        }
    };
}
