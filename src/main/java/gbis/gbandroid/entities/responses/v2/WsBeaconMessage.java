/*
 * Gson-mapped content of a beacon message: banner colors, text and URLs, modal URLs with a
 * force-open flag, push title and text, plus an id and a priority. Being Parcelable, it can travel
 * in Android Bundles and Intents; writeToParcel and the Parcel constructor move all thirteen
 * fields in one fixed order.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsBeaconMessage implements Parcelable {

    @SerializedName("BannerBackgroundColor")
    private String bannerBackgroundColor;

    @SerializedName("BannerClickUrl")
    private String bannerClickUrl;

    @SerializedName("BannerSymbolImageUrl")
    private String bannerSymbolImageUrl;

    @SerializedName("BannerText")
    private String bannerText;

    @SerializedName("BannerTextColor")
    private String bannerTextColor;

    @SerializedName("Id")
    private int id;

    @SerializedName("ModalClickUrl")
    private String modalClickUrl;

    /**
     * False when the key is absent from the JSON, since Gson leaves boolean fields at their
     * default.
     */
    @SerializedName("ModalForceOpen")
    private boolean modalForceOpen;

    /**
     * Read from the JSON key ModalImgUrl, which differs from the field name.
     */
    @SerializedName("ModalImgUrl")
    private String modalImageUrl;

    @SerializedName("ModalTrackingUrl")
    private String modalTrackingUrl;

    @SerializedName("Priority")
    private int priority;

    @SerializedName("PushMessage")
    private String pushMessage;

    @SerializedName("PushTitle")
    private String pushTitle;

    public final String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public final String getBannerClickUrl() {
        return bannerClickUrl;
    }

    public final String getBannerSymbolImageUrl() {
        return bannerSymbolImageUrl;
    }

    public final String getBannerText() {
        return bannerText;
    }

    public final String getBannerTextColor() {
        return bannerTextColor;
    }

    public final String getModalClickUrl() {
        return modalClickUrl;
    }

    public final boolean isModalForceOpen() {
        return modalForceOpen;
    }

    public final String getModalImageUrl() {
        return modalImageUrl;
    }

    public final String getModalTrackingUrl() {
        return modalTrackingUrl;
    }

    public final String getPushMessage() {
        return pushMessage;
    }

    public final String getPushTitle() {
        return pushTitle;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Parcel/Parcelable implementation
    ///////////////////////////////////////////////////////////////////////////

    protected WsBeaconMessage(Parcel in) {
        // Reads must follow writeToParcel exactly; inserting or reordering one call shifts every
        // later field and misreads the parcel.
        bannerBackgroundColor = in.readString();
        bannerClickUrl = in.readString();
        bannerSymbolImageUrl = in.readString();
        bannerText = in.readString();
        bannerTextColor = in.readString();
        id = in.readInt();
        modalClickUrl = in.readString();
        // The boolean travels as one byte written as 1 or 0, and any nonzero byte reads back as
        // true.
        modalForceOpen = in.readByte() != 0;
        modalImageUrl = in.readString();
        modalTrackingUrl = in.readString();
        priority = in.readInt();
        pushMessage = in.readString();
        pushTitle = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerBackgroundColor);
        dest.writeString(bannerClickUrl);
        dest.writeString(bannerSymbolImageUrl);
        dest.writeString(bannerText);
        dest.writeString(bannerTextColor);
        dest.writeInt(id);
        dest.writeString(modalClickUrl);
        dest.writeByte((byte) (modalForceOpen ? 1 : 0));
        dest.writeString(modalImageUrl);
        dest.writeString(modalTrackingUrl);
        dest.writeInt(priority);
        dest.writeString(pushMessage);
        dest.writeString(pushTitle);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays; it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<WsBeaconMessage> CREATOR = new Parcelable.Creator<WsBeaconMessage>() {
        @Override
        public WsBeaconMessage createFromParcel(Parcel in) {
            return new WsBeaconMessage(in);
        }

        @Override
        public WsBeaconMessage[] newArray(int size) {
            return new WsBeaconMessage[size];
        }
    };
}
