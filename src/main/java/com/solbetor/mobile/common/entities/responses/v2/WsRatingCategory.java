/*
 * Holds one rating category read from JSON, with Gson filling the four fields by their serialized
 * names, and lets it travel between Android components as a Parcelable. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them: id, name, question, image
 * URL.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsRatingCategory implements Parcelable
{
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Question")
    private String questionTitle;
    @SerializedName("ImageUrl")
    private String imageUrl;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getQuestionTitle()
    {
        return questionTitle;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match the Parcel constructor below, so a new field has to be added at
        // the same position in both places.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.questionTitle);
        dest.writeString(this.imageUrl);
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates the
     * array and leaves every slot null.
     */
    public static final Parcelable.Creator<WsRatingCategory> CREATOR = new Parcelable.Creator<WsRatingCategory>()
    {
        public WsRatingCategory createFromParcel(Parcel source)
        {
            return new WsRatingCategory(source);
        }

        public WsRatingCategory[] newArray(int size)
        {
            return new WsRatingCategory[size];
        }
    };

    protected WsRatingCategory(Parcel in)
    {
        this.id = in.readInt();
        this.name = in.readString();
        this.questionTitle = in.readString();
        this.imageUrl = in.readString();
    }
}
