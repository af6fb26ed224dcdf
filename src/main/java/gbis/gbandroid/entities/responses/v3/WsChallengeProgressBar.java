/*
 * Holds a challenge's progress counts (completed out of required) and a color string. Gson fills
 * it from JSON keys, and it passes between Android components as a Parcelable.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeProgressBar implements Parcelable {
    @SerializedName("Color")
    private String color;
    @SerializedName("Completed")
    private int completed;
    @SerializedName("Required")
    private int required;

    /**
     * Reads fields in the order writeToParcel writes them: completed, required, then color.
     * Changing one order without the other shifts every value.
     */
    protected WsChallengeProgressBar(Parcel in) {
        this.completed = in.readInt();
        this.required = in.readInt();
        this.color = in.readString();
    }

    public String getColor() {
        return this.color;
    }

    public int getCompleted() {
        return this.completed;
    }

    public int getRequired() {
        return this.required;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.completed);
        dest.writeInt(this.required);
        dest.writeString(this.color);
    }

    /**
     * Android uses this to rebuild instances from a parcel and to size typed arrays.
     */
    public static final Creator<WsChallengeProgressBar> CREATOR = new Creator<WsChallengeProgressBar>() {
        public WsChallengeProgressBar createFromParcel(Parcel source) {
            return new WsChallengeProgressBar(source);
        }

        public WsChallengeProgressBar[] newArray(int size) {
            return new WsChallengeProgressBar[size];
        }
    };
}
