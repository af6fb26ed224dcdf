/*
 * Ties an ad to one station by id, with a click URL and a string naming how that URL should be
 * opened. ClickUrlTypes holds the two known names. The parcel order is id, URL, then type.
 */
package gbis.gbandroid.entities.stitchedads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StitchedAdStation implements Parcelable {

    @SerializedName("StationId")
    private int stationId;

    @SerializedName("ClickUrl")
    private String clickUrl;

    /**
     * Stored exactly as received and compared by callers against ClickUrlTypes; any other string
     * is kept unchanged.
     */
    @SerializedName("ClickUrlType")
    private String clickUrlType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stationId);
        dest.writeString(clickUrl);
        dest.writeString(clickUrlType);
    }

    /**
     * Reads in writeToParcel order. StitchedAd's createTypedArrayList builds each list element
     * through this constructor.
     */
    protected StitchedAdStation(Parcel in) {
        stationId = in.readInt();
        clickUrl = in.readString();
        clickUrlType = in.readString();
    }

    public static final Parcelable.Creator<StitchedAdStation> CREATOR = new Parcelable.Creator<StitchedAdStation>() {
        @Override
        public StitchedAdStation createFromParcel(Parcel in) {
            return new StitchedAdStation(in);
        }

        @Override
        public StitchedAdStation[] newArray(int size) {
            return new StitchedAdStation[size];
        }
    };

    public int getStationId() {
        return stationId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getClickUrlType() {
        return clickUrlType;
    }

    /**
     * String constants for clickUrlType, so a value from the server can be matched with equals.
     */
    public static final class ClickUrlTypes {
        public static final String URLORDEEPLINK = "UrlOrDeepLink";
        public static final String WEBVIEW = "WebView";
    }
}
