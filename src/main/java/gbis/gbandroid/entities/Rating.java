/*
 * Holds a category id and a value as two ints. Gson maps them to the JSON keys CategoryId and
 * Value, and they pass between components as a Parcelable.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Rating implements Parcelable {

    /**
     * Gson matches these exact key names, case included, so renaming the Java fields does not
     * change the JSON form.
     */
    @SerializedName("CategoryId")
    private int categoryId;
    @SerializedName("Value")
    private int value;

    public Rating(int categoryId, int value) {
        this.categoryId = categoryId;
        this.value = value;
    }

    protected Rating(Parcel in) {
        categoryId = in.readInt();
        value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }
}
