/*
 * Parcelable ad record with an id, HTML content, a click URL and a tracking URL. writeToParcel and
 * readFromParcel must keep the same field order, and a subclass extends both by adding its own
 * fields after calling super.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AdStation implements Parcelable {

    public static String STATION_PIN = "StationPinAd";
    private int id;
    private String html;
    private String clickUrl;
    private String trackUrl;

    public int getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    /**
     * Leaves the id at 0 and every string null.
     */
    public AdStation(){}

    /**
     * Fills the fields through the overridable readFromParcel, so a subclass override also runs
     * from here.
     */
    public AdStation(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(html);
        dest.writeString(clickUrl);
        dest.writeString(trackUrl);
    }

    /**
     * Protected so that subclasses can read their extra fields after these four.
     */
    protected void readFromParcel(Parcel parcel) {
        id = parcel.readInt();
        html = parcel.readString();
        clickUrl = parcel.readString();
        trackUrl = parcel.readString();
    }

    public static final Creator<AdStation> CREATOR = new Creator<AdStation>() {
        @Override
        public AdStation createFromParcel(Parcel in) {
            return new AdStation(in);
        }

        @Override
        public AdStation[] newArray(int size) {
            return new AdStation[size];
        }
    };
}
