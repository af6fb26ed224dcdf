/*
 * Carries one leaderboard response: area, start and end date strings, a member total, help text
 * and a list of ranked members. Gson fills the fields, and the object moves between components as
 * a Parcelable. Only the member list has a getter; the other fields travel with the object through
 * parceling. Each member is itself Parcelable and is written and read as a list element.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsLeaderboard implements Parcelable {
    @SerializedName("Area") private String area;
    @SerializedName("EndDate") private String endDate;
    @SerializedName("Members") private ArrayList<WsLeaderboardMember> members;
    @SerializedName("StartDate") private String startDate;
    @SerializedName("TotalMembers") private int totalMembers;
    @SerializedName("HelpText") private String helpText;

    public static final Creator<WsLeaderboard> CREATOR = new Creator<WsLeaderboard>() {
        @Override
        public WsLeaderboard createFromParcel(Parcel source) {
            return new WsLeaderboard(source);
        }

        @Override
        public WsLeaderboard[] newArray(int size) {
            return new WsLeaderboard[size];
        }
    };
    
    /**
     * Returns the stored list itself rather than a copy, so changes made by callers show up in
     * this leaderboard.
     */
    public ArrayList<WsLeaderboardMember> getMembers() {
        return this.members;
    }

    /**
     * Field order must mirror writeToParcel. The member list is created first and then filled
     * using WsLeaderboardMember's class loader, so its Parcelable elements can be instantiated.
     */
    protected WsLeaderboard(Parcel in) {
        this.area = in.readString();
        this.endDate = in.readString();
        this.members = new ArrayList<WsLeaderboardMember>();
        in.readList(this.members, WsLeaderboardMember.class.getClassLoader());
        this.startDate = in.readString();
        this.totalMembers = in.readInt();
        this.helpText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area);
        dest.writeString(this.endDate);
        dest.writeList(this.members);
        dest.writeString(this.startDate);
        dest.writeInt(this.totalMembers);
        dest.writeString(this.helpText);
    }
}
