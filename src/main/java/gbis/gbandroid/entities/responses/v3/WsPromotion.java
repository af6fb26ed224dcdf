/*
 * Holds one promotion decoded from JSON: id, title, image and link URLs, a list of impression
 * tracking URLs and one click tracking URL. It is passed between Android components as a
 * Parcelable. The hasBeenSeen flag lives only on the client: it is not parceled, so an instance
 * rebuilt from a parcel starts with it false. The title has no getter and is only carried through
 * parcels.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsPromotion implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("LinkUrl")
    private String linkUrl;

    /**
     * The JSON key ImpressionTrackingUrls maps to this field name. A null list written with
     * writeStringList comes back as null from createStringArrayList.
     */
    @SerializedName("ImpressionTrackingUrls")
    private List<String> viewTrackingPixelUrls;

    @SerializedName("ClickTrackingUrl")
    private String clickTrackingUrl;

    // Client-side value used for tracking; not written to a parcel.
    private boolean hasBeenSeen = false;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getViewTrackingPixelUrls() {
        return viewTrackingPixelUrls;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public boolean hasBeenSeen() {
        return hasBeenSeen;
    }

    /**
     * Lets callers mark the promotion once it has been shown; the flag is kept only on this
     * in-memory instance.
     */
    public void setHasBeenSeen(boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        dest.writeStringList(this.viewTrackingPixelUrls);
        dest.writeString(this.clickTrackingUrl);
    }

    /**
     * No-argument constructor that Gson can use when it decodes the JSON.
     */
    public WsPromotion() {
    }

    /**
     * Reads int, three strings, a string list and a string, mirroring writeToParcel.
     */
    protected WsPromotion(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.linkUrl = in.readString();
        this.viewTrackingPixelUrls = in.createStringArrayList();
        this.clickTrackingUrl = in.readString();
    }

    public static final Parcelable.Creator<WsPromotion> CREATOR = new Parcelable.Creator<WsPromotion>() {
        @Override
        public WsPromotion createFromParcel(Parcel source) {
            return new WsPromotion(source);
        }

        @Override
        public WsPromotion[] newArray(int size) {
            return new WsPromotion[size];
        }
    };
}
