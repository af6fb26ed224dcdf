/*
 * Describes an analytics event sent by the server, with name, key, value and category strings
 * filled by Gson. It also travels nested inside other Parcelables, such as challenges and their
 * buttons, so its four strings must be written and read in the same order: name, key, value,
 * category.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsAnalyticsEvent implements Parcelable {
    @SerializedName("Name")
    private String name;
    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;
    @SerializedName("Category")
    private String category;


    /**
     * Reads the strings in writeToParcel's order; the getters below are declared in a different
     * order, which has no effect on the parcel.
     */
    protected WsAnalyticsEvent(Parcel in) {
        name = in.readString();
        key = in.readString();
        value = in.readString();
        category = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(category);
    }

    public static final Parcelable.Creator<WsAnalyticsEvent> CREATOR = new Parcelable.Creator<WsAnalyticsEvent>() {
        @Override
        public WsAnalyticsEvent createFromParcel(Parcel in) {
            return new WsAnalyticsEvent(in);
        }

        @Override
        public WsAnalyticsEvent[] newArray(int size) {
            return new WsAnalyticsEvent[size];
        }
    };
}
