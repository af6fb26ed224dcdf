/*
 * Holds an in-app message that Gson builds from server JSON through its @SerializedName keys, and
 * that Android passes between components as a Parcelable. The title, body and tag are StyledText
 * objects. Layout, animation, colours, image address and target address stay plain strings and are
 * handed on unparsed. The CREATOR rebuilds an instance through the protected Parcel constructor,
 * which must read the fields in exactly the order writeToParcel writes them.
 */
package com.solbetor.mobile.common.entities.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.StyledText;
import com.google.gson.annotations.SerializedName;

public class AppMessage implements Parcelable {

    /**
     * Android looks up this public static CREATOR field by name when unparcelling. newArray only
     * allocates an array of nulls.
     */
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

    @SerializedName("System")
    private String system;
    @SerializedName("LayoutType")
    private String layoutType;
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

    /**
     * Lets code build a message through setters; every field stays null until it is set.
     */
    public AppMessage() {
    }

    public String getAnimationType() {
        return animationType;
    }

    public StyledText getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getMessageBackgroundColor() {
        return messageBackgroundColor;
    }

    public String getSystem() {
        return system;
    }

    public StyledText getTag() {
        return tag;
    }

    public String getTagBackgroundColor() {
        return tagBackgroundColor;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public StyledText getTitle() {
        return title;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public void setBody(StyledText body) {
        this.body = body;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setMessageBackgroundColor(String messageBackgroundColor) {
        this.messageBackgroundColor = messageBackgroundColor;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTag(StyledText tag) {
        this.tag = tag;
    }

    public void setTagBackgroundColor(String tagBackgroundColor) {
        this.tagBackgroundColor = tagBackgroundColor;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public void setTitle(StyledText title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and parcelables are written in one fixed sequence with no keys. A null string or
        // null StyledText is written as a null marker and reads back as null.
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

    /**
     * Mirrors writeToParcel step by step. Swapping any two string reads, for example imageUrl and
     * messageBackgroundColor, would silently give each field the other's value.
     */
    protected AppMessage(Parcel in) {
        this.system = in.readString();
        this.layoutType = in.readString();
        this.animationType = in.readString();
        // StyledText's class loader lets the parcel find its CREATOR; body and tag use the same
        // loader.
        this.title = in.readParcelable(StyledText.class.getClassLoader());
        this.body = in.readParcelable(StyledText.class.getClassLoader());
        this.tag = in.readParcelable(StyledText.class.getClassLoader());
        this.imageUrl = in.readString();
        this.messageBackgroundColor = in.readString();
        this.tagBackgroundColor = in.readString();
        this.targetUri = in.readString();
    }

    /**
     * Holds constant strings for the "System" key. Compare them with equals, since getSystem
     * returns a string read from JSON or a parcel.
     */
    public static final class Systems {
        public static final String CHALLENGES = "Challenges";
    }
}
