/*
 * Holds the display content of a stitched ad: a layout name, a styled title and description, an
 * image URL and a background color string. The parcel carries these five values in one fixed
 * order. The StyledText parts go through writeParcelable and readParcelable, so they are rebuilt
 * through their own class and may be null.
 */
package gbis.gbandroid.entities.stitchedads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.StyledText;

public class StitchedAdContent implements Parcelable {

    /**
     * LayoutTypes lists the known layout names. Nothing in this class checks the value against
     * them, so an unlisted name is kept exactly as received.
     */
    @SerializedName("Layout")
    private String layout;

    @SerializedName("Title")
    private StyledText title;

    @SerializedName("Description")
    private StyledText description;

    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * Kept as the raw string from JSON; this class does not parse or check it.
     */
    @SerializedName("BackgroundColor")
    private String backgroundColor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(layout);
        // writeParcelable records the StyledText class name before its data, which is why the
        // constructor reads it back with StyledText's class loader.
        dest.writeParcelable(title, flags);
        dest.writeParcelable(description, flags);
        dest.writeString(imageUrl);
        dest.writeString(backgroundColor);
    }

    /**
     * Mirrors writeToParcel: layout, title, description, image URL, background color. A change in
     * one order must be matched in the other.
     */
    protected StitchedAdContent(Parcel in) {
        layout = in.readString();
        title = in.readParcelable(StyledText.class.getClassLoader());
        description = in.readParcelable(StyledText.class.getClassLoader());
        imageUrl = in.readString();
        backgroundColor = in.readString();
    }

    /**
     * Android rebuilds content objects through this, and StitchedAd reaches it when it reads its
     * nested content.
     */
    public static final Parcelable.Creator<StitchedAdContent> CREATOR = new Parcelable.Creator<StitchedAdContent>() {
        @Override
        public StitchedAdContent createFromParcel(Parcel in) {
            return new StitchedAdContent(in);
        }

        @Override
        public StitchedAdContent[] newArray(int size) {
            return new StitchedAdContent[size];
        }
    };

    public String getLayout() {
        return layout;
    }

    public StyledText getTitle() {
        return title;
    }

    public StyledText getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * These are plain String constants, and callers compare them with getLayout using equals. The
     * ordering words in each name describe the layout the value stands for; this class does not
     * enforce them.
     */
    public static final class LayoutTypes {
        /**
         * A fallback name. No method here assigns it, so it takes effect only where callers or the
         * JSON use it.
         */
        public static final String UNKNOWN = "Unknown";

        public static final String CENTERED_TITLE = "CenteredTitle";
        public static final String LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM = "LogoRightTitleTopDescriptionBottom";
        public static final String LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM_TEXT_CENTERED = "LogoRightTitleTopDescriptionBottomTextCentered";
        public static final String LOGO_LEFT_TITLE_TOP_DESC_BOTTOM = "LogoLeftTitleTopDescriptionBottom";
        public static final String LOGO_LEFT_TITLE_BOTTOM_DESC_TOP = "LogoLeftTitleBottomDescriptionTop";


    }
}
