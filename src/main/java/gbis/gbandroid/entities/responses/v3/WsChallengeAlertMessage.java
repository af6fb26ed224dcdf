/*
 * Holds an alert text and its color string for a challenge, mapped by Gson and parcelled as two
 * strings, text first and then color.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeAlertMessage implements Parcelable {
    @SerializedName("Text")
    private String text;
    @SerializedName("Color")
    private String color;

    /**
     * Reads text before color, the order writeToParcel uses; swapping either side would exchange
     * the two values.
     */
    protected WsChallengeAlertMessage(Parcel in) {
        text = in.readString();
        color = in.readString();
    }

    public String getColor() {
        return color;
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
        dest.writeString(text);
        dest.writeString(color);
    }

    /**
     * Used when WsChallenge reads its alertMessage field back from a Parcel.
     */
    public static final Parcelable.Creator<WsChallengeAlertMessage> CREATOR = new Parcelable.Creator<WsChallengeAlertMessage>() {
        @Override
        public WsChallengeAlertMessage createFromParcel(Parcel in) {
            return new WsChallengeAlertMessage(in);
        }

        @Override
        public WsChallengeAlertMessage[] newArray(int size) {
            return new WsChallengeAlertMessage[size];
        }
    };
}
