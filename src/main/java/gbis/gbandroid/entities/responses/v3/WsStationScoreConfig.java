/*
 * Carries a score configuration read from JSON: two integer-keyed maps of tier image URLs and tier
 * points, a distance threshold and an enabled flag. Parceling writes the float and then the flag
 * as a single byte, and the Parcel constructor reads them back in that same order.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WsStationScoreConfig implements Parcelable {
    @SerializedName("TierImageUrl")
    private Map<Integer, String> tierImageUrlMap;

    @SerializedName("TierPointMap")
    private Map<Integer, Integer> tierPointMap;

    @SerializedName("DistanceThreshold")
    private float distanceThreshold;

    @SerializedName("IsEnabled")
    private boolean isEnabled;

    /**
     * Gson can build instances through this constructor even though it is protected, because it
     * works by reflection.
     */
    protected WsStationScoreConfig() {
    }

    protected WsStationScoreConfig(Parcel in) {
        distanceThreshold = in.readFloat();
        // Only a byte equal to 1 reads as true. Any other value, including 0, reads as false.
        isEnabled = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(distanceThreshold);
        // The boolean is stored as one byte, 1 or 0, because the constructor reads it with
        // readByte.
        parcel.writeByte((byte) (isEnabled ? 1 : 0));
    }

    public static final android.os.Parcelable.Creator<WsStationScoreConfig> CREATOR = new android.os.Parcelable.Creator<WsStationScoreConfig>() {
        @Override
        public WsStationScoreConfig createFromParcel(Parcel in) {
            return new WsStationScoreConfig(in);
        }

        @Override
        public WsStationScoreConfig[] newArray(int size) {
            return new WsStationScoreConfig[size];
        }
    };
}
