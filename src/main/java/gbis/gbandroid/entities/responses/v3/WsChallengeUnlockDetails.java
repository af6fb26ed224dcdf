/*
 * Carries the message and image URL shown when a challenge unlocks. Gson fills them from the
 * UnlockMessage and UnlockImageUrl keys, and the class is parcelable so it can be handed between
 * components.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeUnlockDetails implements Parcelable {
    public static final Creator<WsChallengeUnlockDetails> CREATOR = new Creator<WsChallengeUnlockDetails>() {
        public WsChallengeUnlockDetails createFromParcel(Parcel source) {
            return new WsChallengeUnlockDetails(source);
        }

        public WsChallengeUnlockDetails[] newArray(int size) {
            return new WsChallengeUnlockDetails[size];
        }
    };
    @SerializedName("UnlockImageUrl")
    private String imageUrl;
    @SerializedName("UnlockMessage")
    private String message;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMessage() {
        return this.message;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Message is written before imageUrl, the reverse of the field declaration order; the parcel
     * constructor reads them back in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.imageUrl);
    }

    /**
     * No-argument constructor for Gson, which then fills the fields by reflection.
     */
    public WsChallengeUnlockDetails() {
    }

    protected WsChallengeUnlockDetails(Parcel in) {
        this.message = in.readString();
        this.imageUrl = in.readString();
    }
}
