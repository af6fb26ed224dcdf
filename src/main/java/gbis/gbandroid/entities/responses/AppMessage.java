/*
 * Holds a server message, filled from JSON through the Gson field names. It describes which system
 * the message comes from, how to lay it out and animate it, its styled title, body and tag texts,
 * an image, two colors and a target link. Instances travel between Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must handle the ten fields in the same
 * order, with the three StyledText values nested as parcelables. Only the layout and animation
 * types can be changed after loading, through their setters.
 */
package gbis.gbandroid.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.StyledText;

public class AppMessage implements Parcelable {

    /**
     * Known values for the system field; CHALLENGES matches the example given on that field.
     */
    public static final class Systems {
        public static final String CHALLENGES = "Challenges";
    }

    /**
     * The system from which to source the response.
     * Example: Challenges.
     */
    @SerializedName("System")
    private String system;

    /**
     * The visual layout type.
     */
    @SerializedName("LayoutType")
    private String layoutType;

    /**
     * The intro animation type.
     */
    @SerializedName("AnimationType")
    private String animationType;

    @SerializedName("Title")
    private StyledText title;

    @SerializedName("Body")
    private StyledText body;

    @SerializedName("Tag")
    private StyledText tag;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("MessageBackgroundColor")
    private String messageBackgroundColor;

    @SerializedName("TagBackgroundColor")
    private String tagBackgroundColor;

    @SerializedName("TargetUri")
    private String targetUri;

    public String getSystem()
    {
        return system;
    }

    public String getLayoutType()
    {
        return layoutType;
    }

    public String getAnimationType()
    {
        return animationType;
    }

    public StyledText getTitle()
    {
        return title;
    }

    public StyledText getBody()
    {
        return body;
    }

    public StyledText getTag()
    {
        return tag;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getMessageBackgroundColor()
    {
        return messageBackgroundColor;
    }

    public String getTagBackgroundColor()
    {
        return tagBackgroundColor;
    }

    public String getTargetUri()
    {
        return targetUri;
    }

    /**
     * Replaces the animation type received from the server, and the new value is what
     * writeToParcel sends on.
     */
    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Public no-argument constructor that leaves every field null, for deserializers and callers
     * that build a message without a Parcel.
     */
    public AppMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format, so a new field must be added at the same
        // position here and in the Parcel constructor.
        dest.writeString(this.system);
        dest.writeString(this.layoutType);
        dest.writeString(this.animationType);
        dest.writeParcelable(this.title, flags);
        dest.writeParcelable(this.body, flags);
        dest.writeParcelable(this.tag, flags);
        dest.writeString(this.imageUrl);
        dest.writeString(this.messageBackgroundColor);
        dest.writeString(this.tagBackgroundColor);
        dest.writeString(this.targetUri);
    }

    protected AppMessage(Parcel in) {
        this.system = in.readString();
        this.layoutType = in.readString();
        this.animationType = in.readString();
        // Each StyledText is read with its own class loader so its CREATOR can be found;
        // writeParcelable records the class first, so a null title, body or tag reads back as
        // null.
        this.title = in.readParcelable(StyledText.class.getClassLoader());
        this.body = in.readParcelable(StyledText.class.getClassLoader());
        this.tag = in.readParcelable(StyledText.class.getClassLoader());
        this.imageUrl = in.readString();
        this.messageBackgroundColor = in.readString();
        this.tagBackgroundColor = in.readString();
        this.targetUri = in.readString();
    }

    public static final Parcelable.Creator<AppMessage> CREATOR = new Parcelable.Creator<AppMessage>() {
        @Override
        public AppMessage createFromParcel(Parcel source) {
            return new AppMessage(source);
        }

        @Override
        public AppMessage[] newArray(int size) {
            return new AppMessage[size];
        }
    };
}
