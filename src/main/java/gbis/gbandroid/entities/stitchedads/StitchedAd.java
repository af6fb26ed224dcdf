/*
 * Describes one ad parsed from JSON: an id, the stations it applies to, impression pixel URLs, a
 * priority, a content block and two analytics events, plus a hasBeenSeen flag with a setter. The
 * Parcel constructor and writeToParcel use the same eight-value order, so the seen flag survives
 * being passed through a Parcel. Nested objects go through writeParcelable, which records their
 * class name, and readParcelable rebuilds them with the given class loader.
 */
package gbis.gbandroid.entities.stitchedads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.responses.v3.WsAnalyticsEvent;

import java.util.List;

public class StitchedAd implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Stations")
    private List<StitchedAdStation> stations;

    @SerializedName("ImpressionPixelUrls")
    private List<String> impressionPixelUrls;

    @SerializedName("Priority")
    private float priority;

    @SerializedName("Content")
    private StitchedAdContent content;

    @SerializedName("ViewedAnalyticsEvent")
    private WsAnalyticsEvent viewedAnalyticsEvent;

    @SerializedName("ClickAnalyticsEvent")
    private WsAnalyticsEvent clickedAnalyticsEvent;

    /**
     * Has no SerializedName, so Gson would match it only to a key named exactly like the field. It
     * starts false and changes through setHasBeenSeen.
     */
    private boolean hasBeenSeen = false;

    /**
     * Only constructor, so it is the sole way to build instances outside Gson. Reads follow the
     * writeToParcel order.
     */
    protected StitchedAd(Parcel in) {
        id = in.readInt();
        // Uses StitchedAdStation.CREATOR to match the writeTypedList call in writeToParcel; a null
        // list comes back as null.
        stations = in.createTypedArrayList(StitchedAdStation.CREATOR);
        impressionPixelUrls = in.createStringArrayList();
        priority = in.readFloat();
        content = in.readParcelable(StitchedAdContent.class.getClassLoader());
        viewedAnalyticsEvent = in.readParcelable(WsAnalyticsEvent.class.getClassLoader());
        clickedAnalyticsEvent = in.readParcelable(WsAnalyticsEvent.class.getClassLoader());
        // Any non-zero byte counts as seen, though writeToParcel only ever writes 1 or 0.
        hasBeenSeen = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each station writes its own fields through its writeToParcel, in the order id, URL,
        // type.
        dest.writeTypedList(stations);
        dest.writeStringList(impressionPixelUrls);
        dest.writeFloat(priority);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(viewedAnalyticsEvent, flags);
        dest.writeParcelable(clickedAnalyticsEvent, flags);
        dest.writeByte(hasBeenSeen ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<StitchedAd> CREATOR = new Parcelable.Creator<StitchedAd>() {
        @Override
        public StitchedAd createFromParcel(Parcel in) {
            return new StitchedAd(in);
        }

        @Override
        public StitchedAd[] newArray(int size) {
            return new StitchedAd[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<StitchedAdStation> getStations() {
        return stations;
    }

    public List<String> getImpressionPixelUrls() {
        return impressionPixelUrls;
    }

    public float getPriority() {
        return priority;
    }

    public StitchedAdContent getContent() {
        return content;
    }

    public WsAnalyticsEvent getViewedAnalyticsEvent() {
        return viewedAnalyticsEvent;
    }

    public WsAnalyticsEvent getClickedAnalyticsEvent() {
        return clickedAnalyticsEvent;
    }

    public boolean isHasBeenSeen() {
        return hasBeenSeen;
    }

    /**
     * Only changes local state. It is written into any later parcel, so a copy made afterward also
     * counts as seen.
     */
    public void setHasBeenSeen(boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }
}
