/*
 * Holds the hint for a challenge, a line of text and an optional button, mapped by Gson and
 * parcelled as the text followed by the nested WsChallengeButton.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeHint implements Parcelable {
    @SerializedName("Text")
    private String text;
    @SerializedName("Button")
    private WsChallengeButton button;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The button is nested with writeParcelable, so a null button is allowed and comes back as
        // null.
        dest.writeParcelable(this.button, flags);
    }

    /**
     * Leaves text and button null until Gson or a caller fills them.
     */
    public WsChallengeHint() {
    }

    protected WsChallengeHint(Parcel in) {
        this.text = in.readString();
        this.button = in.readParcelable(WsChallengeButton.class.getClassLoader());
    }

    public static final Creator<WsChallengeHint> CREATOR = new Creator<WsChallengeHint>() {
        @Override
        public WsChallengeHint createFromParcel(Parcel source) {
            return new WsChallengeHint(source);
        }

        @Override
        public WsChallengeHint[] newArray(int size) {
            return new WsChallengeHint[size];
        }
    };

    public WsChallengeButton getButton() {
        return button;
    }

    public String getText() {
        return text;
    }
}
