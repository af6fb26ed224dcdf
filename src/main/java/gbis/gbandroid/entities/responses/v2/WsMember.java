/*
 * Holds a member profile: home area, join date, points, ranks, streak and forum counts, photo key,
 * member id and car image. It can be built empty through the public constructor or rebuilt from a
 * Parcel. There are no getters, so its data leaves only through toString or parceling. toString
 * formats the profile as labelled lines of text.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class WsMember implements Parcelable {
	/**
	 * Leaves every field at its default: null strings and zero counts.
	 */
	public WsMember() {
	}
    private String homeArea;
    private String joinDate;
    private int totalPoints;  
    private String photoKey;
    private String memberId;
    private String carImage;
    private int overallRank;
    private int rank30Days;
    private int consecutiveDays;
    private int forumPosts;   
    private int pointsToday;
    private int pointsBalance;
    
    

    public static final Creator<WsMember> CREATOR = new Creator<WsMember>() {
        @Override
        public WsMember createFromParcel(Parcel source) {
            return new WsMember(source);
        }

        @Override
        public WsMember[] newArray(int size) {
            return new WsMember[size];
        }
    };
    
    @Override
    public String toString(){
    	String memberString = "\nSite Name: "+ homeArea
    			+ "\nJoin Date: "+ joinDate
    			+ "\n\nTotal Points: "+ totalPoints
    			+ "\nOverall Rank: "+ overallRank
    			+ "\nOverall Rank 30 Days: "+ rank30Days
    			+ "\nConsecutive Days: "+ consecutiveDays
    			+ "\nForum Posts: "+ forumPosts
    			+ "\nPoints Today: "+ pointsToday
    			+ "\nPointsBalance: "+ pointsBalance
    			+ "\nCar: "+ carImage + "\n"; 
    	
    	return memberString;
    }

    /**
     * Reads the twelve fields in writeToParcel's order; strings and ints are interleaved, so any
     * reordering corrupts every later value.
     */
    protected WsMember(Parcel in) {
        this.homeArea = in.readString();
        this.joinDate = in.readString();
        this.totalPoints = in.readInt();
        this.photoKey = in.readString();
        this.memberId = in.readString();
        this.carImage = in.readString();
        this.overallRank = in.readInt();
        this.rank30Days = in.readInt();
        this.consecutiveDays = in.readInt();
        this.forumPosts = in.readInt();
        this.pointsToday = in.readInt();
        this.pointsBalance = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.homeArea);
        dest.writeString(this.joinDate);
        dest.writeInt(this.totalPoints);
        dest.writeString(this.photoKey);
        dest.writeString(this.memberId);
        dest.writeString(this.carImage);
        dest.writeInt(this.overallRank);
        dest.writeInt(this.rank30Days);
        dest.writeInt(this.consecutiveDays);
        dest.writeInt(this.forumPosts);
        dest.writeInt(this.pointsToday);
        dest.writeInt(this.pointsBalance);
    }
}
