/*
 * Describes a button on a challenge or hint: a target URI, label text, a click web-service URL, a
 * list of view tracking pixel URLs and a click analytics event. Gson fills it from JSON. As a
 * Parcelable it writes these fields in a fixed order that the Parcel constructor reads back, with
 * the event nested as its own Parcelable.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsChallengeButton implements Parcelable {
    @SerializedName("TargetUri")
    private String targetUri;
    @SerializedName("ViewTrackingPixelUrls")
    private List<String> viewTrackingPixelUrls;
    @SerializedName("Text")
    private String text;
    @SerializedName("ClickWebServiceUrl")
    private String clickWebServiceUrl;
    @SerializedName("ClickAnalyticsEvent")
    private WsAnalyticsEvent clickAnalyticsEvent;

    public WsAnalyticsEvent getClickAnalyticsEvent() {
        return clickAnalyticsEvent;
    }

    public List<String> getViewTrackingPixelUrls() {
        return viewTrackingPixelUrls;
    }

    public String getClickWebServiceUrl() {
        return clickWebServiceUrl;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetUri);
        // String lists use writeStringList and are read back with createStringArrayList; a null
        // list is written as a null marker and restored as null.
        dest.writeStringList(this.viewTrackingPixelUrls);
        dest.writeString(this.text);
        dest.writeString(this.clickWebServiceUrl);
        dest.writeParcelable(this.clickAnalyticsEvent, flags);
    }

    protected WsChallengeButton(Parcel in) {
        this.targetUri = in.readString();
        this.viewTrackingPixelUrls = in.createStringArrayList();
        this.text = in.readString();
        this.clickWebServiceUrl = in.readString();
        // The event may be absent; readParcelable then returns null, just as writeParcelable
        // accepted null.
        this.clickAnalyticsEvent = in.readParcelable(WsAnalyticsEvent.class.getClassLoader());
    }

    public static final Creator<WsChallengeButton> CREATOR = new Creator<WsChallengeButton>() {
        @Override
        public WsChallengeButton createFromParcel(Parcel source) {
            return new WsChallengeButton(source);
        }

        @Override
        public WsChallengeButton[] newArray(int size) {
            return new WsChallengeButton[size];
        }
    };
}
