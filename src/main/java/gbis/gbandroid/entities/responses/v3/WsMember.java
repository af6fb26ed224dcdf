/*
 * Gathers a member profile from JSON: general info, leaderboard, address, awards, social network
 * ids and contests. writeToParcel writes these six values in a fixed order, and the Parcel
 * constructor reads them back in that order. A new field must be added to both at the same
 * position.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.Award;
import gbis.gbandroid.entities.responses.Contests;
import gbis.gbandroid.entities.responses.v2.WsLeaderboard;

import java.util.ArrayList;

public class WsMember implements Parcelable {

  @SerializedName("General")
  private WsMemberGeneralInfo generalInfo;

  @SerializedName("Leaderboard")
  private WsLeaderboard leaderboard;

  @SerializedName("Address")
  private WsMemberAddressInfo addressInfo;

  @SerializedName("Awards")
  private ArrayList<Award> awards;

  @SerializedName("SocialNetworks")
  private ArrayList<Integer> socialNetworkIds;

  /**
   * Package-private, unlike the other fields, so code in the same package can read or set it
   * directly.
   */
  @SerializedName("Contests")
  Contests contests;

  public WsMemberGeneralInfo getGeneralInfo() {
    return generalInfo;
  }

  public WsLeaderboard getLeaderboard() {
    return leaderboard;
  }

  public WsMemberAddressInfo getAddressInfo() {
    return addressInfo;
  }

  public ArrayList<Integer> getSocialNetworkIds() {
    return socialNetworkIds;
  }

  public Contests getContests() {
    return contests;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.generalInfo, flags);
    dest.writeParcelable(this.leaderboard, flags);
    dest.writeParcelable(this.addressInfo, flags);
    // writeTypedList stores no class name per element, so reading needs Award.CREATOR passed
    // explicitly, as createTypedArrayList does in the Parcel constructor.
    dest.writeTypedList(this.awards);
    dest.writeList(this.socialNetworkIds);
    dest.writeParcelable(this.contests, flags);
  }

  /**
   * Public no-arg constructor, so instances can be created without a Parcel.
   */
  public WsMember() {
  }

  protected WsMember(Parcel in) {
    this.generalInfo = in.readParcelable(WsMemberGeneralInfo.class.getClassLoader());
    this.leaderboard = in.readParcelable(WsLeaderboard.class.getClassLoader());
    this.addressInfo = in.readParcelable(WsMemberAddressInfo.class.getClassLoader());
    this.awards = in.createTypedArrayList(Award.CREATOR);
    // readList fills an existing list, so a new one is made first and socialNetworkIds is never
    // null after unparceling.
    this.socialNetworkIds = new ArrayList<>();
    //noinspection unchecked
    in.readList(this.socialNetworkIds, Integer.class.getClassLoader());
    this.contests = in.readParcelable(Contests.class.getClassLoader());
  }

  public static final Parcelable.Creator<WsMember> CREATOR = new Parcelable.Creator<WsMember>() {
    @Override
    public WsMember createFromParcel(Parcel source) {
      return new WsMember(source);
    }

    @Override
    public WsMember[] newArray(int size) {
      return new WsMember[size];
    }
  };
}
