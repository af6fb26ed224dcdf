/*
 * Describes a tappable button from a JSON response, filled by Gson: its colors, link, label and
 * whether the link opens in a web view. As a Parcelable, writeToParcel and the Parcel constructor
 * must keep the same field order: four strings followed by one flag byte.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsActionButton implements Parcelable {
    /**
     * Colors are kept as the raw strings from the response; nothing in this class parses them.
     */
    @SerializedName("BackgroundColor")
    private String backgroundColor;
    @SerializedName("LinkUrl")
    private String linkUrl;
    @SerializedName("Text")
    private String text;
    @SerializedName("TextColor")
    private String textColor;
    @SerializedName("OpenInWebView")
    private boolean openInWebView;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    protected WsActionButton(Parcel in) {
        backgroundColor = in.readString();
        linkUrl = in.readString();
        text = in.readString();
        textColor = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        openInWebView = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundColor);
        dest.writeString(linkUrl);
        dest.writeString(text);
        dest.writeString(textColor);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (openInWebView ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<WsActionButton> CREATOR = new Parcelable.Creator<WsActionButton>() {
        @Override
        public WsActionButton createFromParcel(Parcel in) {
            return new WsActionButton(in);
        }

        @Override
        public WsActionButton[] newArray(int size) {
            return new WsActionButton[size];
        }
    };
}
