/*
 * Holds a member's profile stats from JSON: ids, home area, join date, points, ranks and streak
 * counts. The parcel order differs from the declaration order: homeArea, joinDate, totalPoints,
 * photoKey, memberId, carImage, then the five remaining ints. The Parcel constructor must read in
 * exactly that sequence.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsMemberGeneralInfo implements Parcelable {

  @SerializedName("MemberId")
  private String memberId;

  @SerializedName("PhotoKey")
  private String photoKey;

  @SerializedName("HomeArea")
  private String homeArea;

  /**
   * Kept as the raw string from JSON; no date parsing happens here.
   */
  @SerializedName("JoinDate")
  private String joinDate;

  @SerializedName("TotalPoints")
  private int totalPoints;

  @SerializedName("OverallRank")
  private int overallRank;

  @SerializedName("Rank30Days")
  private int rank30Days;

  @SerializedName("ConsecutiveDays")
  private int consecutiveDays;

  @SerializedName("PointsToday")
  private int pointsToday;

  @SerializedName("PointsBalance")
  private int pointsBalance;

  @SerializedName("CarImage")
  private String carImage;

  public String getMemberId() {
    return memberId;
  }

  public String getPhotoKey() {
    return photoKey;
  }

  public String getHomeArea() {
    return homeArea;
  }

  public String getJoinDate() {
    return joinDate;
  }

  public String getCarImage() {
    return carImage;
  }

  public int getTotalPoints() {
    return totalPoints;
  }

  public int getConsecutiveDays() {
    return consecutiveDays;
  }

  public int getPointsToday() {
    return pointsToday;
  }

  public int getPointsBalance() {
    return pointsBalance;
  }

  public int getOverallRank() {
    return overallRank;
  }

  public int getRank30Days() {
    return rank30Days;
  }

  /**
   * Builds multi-line text with each value after a label on its own line, leaving out memberId and
   * photoKey. A blank line follows the join date, and null strings print as null.
   */
  @Override
  public String toString() {
    return "\nSite Name: " + homeArea + "\nJoin Date: " + joinDate + "\n" +
            "\nTotal Points: " + totalPoints + "\nOverall Rank: " + overallRank +
            "\nOverall Rank 30 Days: " + rank30Days + "\nConsecutive Days: " + consecutiveDays +
            "\nPoints Today: " + pointsToday + "\nPointsBalance: " + pointsBalance + "\nCar: " + carImage + "\n";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The constructor's reads mirror this order. Swapping photoKey and memberId here without
    // changing the constructor would swap their values after unparceling.
    dest.writeString(this.homeArea);
    dest.writeString(this.joinDate);
    dest.writeInt(this.totalPoints);
    dest.writeString(this.photoKey);
    dest.writeString(this.memberId);
    dest.writeString(this.carImage);
    dest.writeInt(this.overallRank);
    dest.writeInt(this.rank30Days);
    dest.writeInt(this.consecutiveDays);
    dest.writeInt(this.pointsToday);
    dest.writeInt(this.pointsBalance);
  }

  /**
   * The no-arg constructor leaves the strings null and the ints zero.
   */
  public WsMemberGeneralInfo() {
  }

  protected WsMemberGeneralInfo(Parcel in) {
    this.homeArea = in.readString();
    this.joinDate = in.readString();
    // The third value is an int, read between the first two strings and photoKey, just as it was
    // written.
    this.totalPoints = in.readInt();
    this.photoKey = in.readString();
    this.memberId = in.readString();
    this.carImage = in.readString();
    this.overallRank = in.readInt();
    this.rank30Days = in.readInt();
    this.consecutiveDays = in.readInt();
    this.pointsToday = in.readInt();
    this.pointsBalance = in.readInt();
  }

  public static final Parcelable.Creator<WsMemberGeneralInfo> CREATOR = new Parcelable.Creator<WsMemberGeneralInfo>() {
    @Override
    public WsMemberGeneralInfo createFromParcel(Parcel source) {
      return new WsMemberGeneralInfo(source);
    }

    @Override
    public WsMemberGeneralInfo[] newArray(int size) {
      return new WsMemberGeneralInfo[size];
    }
  };
}
