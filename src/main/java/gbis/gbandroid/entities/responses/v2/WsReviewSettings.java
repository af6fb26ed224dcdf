/*
 * Holds review settings from JSON: a disabled flag, a message for that case and the list of rating
 * categories. It is a Parcelable so that it can be passed between Android components.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WsReviewSettings implements Parcelable
{
    @SerializedName("Disabled")
    private boolean isDisabled;
    @SerializedName("DisabledMessage")
    private String disabledMessage;
    @SerializedName("RatingCategories")
    private List<WsRatingCategory> ratingCategoryList;

    public WsReviewSettings()
    {
    }

    protected WsReviewSettings(Parcel in)
    {
        // The boolean travels as a single byte written as 1 or 0, and any non-zero byte reads back
        // as true.
        this.isDisabled = in.readByte() != 0;
        this.disabledMessage = in.readString();
        // A fresh list is created first because readList only appends to an existing list; after a
        // round trip this field is never null, even when a null list was written.
        this.ratingCategoryList = new ArrayList<WsRatingCategory>();
        in.readList(ratingCategoryList, WsRatingCategory.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.disabledMessage);
        dest.writeList(this.ratingCategoryList);
    }

    public static final Parcelable.Creator<WsReviewSettings> CREATOR = new Parcelable.Creator<WsReviewSettings>()
    {
        public WsReviewSettings createFromParcel(Parcel source)
        {
            return new WsReviewSettings(source);
        }

        public WsReviewSettings[] newArray(int size)
        {
            return new WsReviewSettings[size];
        }
    };

    public boolean isDisabled()
    {
        return isDisabled;
    }

    public String getDisabledMessage()
    {
        return disabledMessage;
    }

    public List<WsRatingCategory> getRatingCategoryList()
    {
        return ratingCategoryList;
    }
}
