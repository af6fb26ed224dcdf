/*
 * Wraps the list of fuel groups from the FuelGroups JSON key and passes it through parcels with
 * writeList and readList.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuelGroupConfig implements Parcelable {
    @SerializedName("FuelGroups")
    private ArrayList<WsFuelGroup> fuelGroups = new ArrayList<>();

    /**
     * Replaces a null list with an empty one and keeps it, so callers always get a list they can
     * iterate or add to.
     */
    public ArrayList<WsFuelGroup> getFuelGroups() {
        if (this.fuelGroups == null) {
            this.fuelGroups = new ArrayList<>();
        }
        return this.fuelGroups;
    }

    protected WsFuelGroupConfig(Parcel in) {
        in.readList(this.fuelGroups, WsFuelGroup.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.fuelGroups);
    }

    public static final Creator<WsFuelGroupConfig> CREATOR = new Creator<WsFuelGroupConfig>() {
        public WsFuelGroupConfig createFromParcel(Parcel source) {
            return new WsFuelGroupConfig(source);
        }

        public WsFuelGroupConfig[] newArray(int size) {
            return new WsFuelGroupConfig[size];
        }
    };
}
