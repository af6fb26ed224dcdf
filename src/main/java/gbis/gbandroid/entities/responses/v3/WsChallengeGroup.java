/*
 * Holds a titled group of challenges with a subtitle, filled by Gson and parcelled as title,
 * subtitle, then the challenge list. A presence byte comes before the list, so a null list and an
 * empty list stay distinct after a round trip.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsChallengeGroup implements Parcelable {
    @SerializedName("Title")
    private String title;
    @SerializedName("Subtitle")
    private String subtitle;
    @SerializedName("Challenges")
    private ArrayList<WsChallenge> challenges;

    protected WsChallengeGroup(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        // Byte 1 means a list follows; any other value leaves challenges null without reading
        // anything more.
        if (in.readByte() == 0x01) {
            challenges = new ArrayList<>();
            in.readList(challenges, WsChallenge.class.getClassLoader());
        } else {
            challenges = null;
        }
    }

    public ArrayList<WsChallenge> getChallenges() {
        return challenges;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        if (challenges == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores each WsChallenge as a Parcelable together with its class, which is
            // why the reader passes WsChallenge's class loader.
            dest.writeList(challenges);
        }
    }

    public static final Creator<WsChallengeGroup> CREATOR = new Creator<WsChallengeGroup>() {
        @Override
        public WsChallengeGroup createFromParcel(Parcel source) {
            return new WsChallengeGroup(source);
        }

        @Override
        public WsChallengeGroup[] newArray(int size) {
            return new WsChallengeGroup[size];
        }
    };
}
