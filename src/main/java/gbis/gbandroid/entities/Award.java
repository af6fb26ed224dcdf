/*
 * Parcelable, comparable user award with level, progress, messages and image URLs, plus a nested
 * list of achieved awards. compareTo and equals both go through compareAwards, which sorts higher
 * levels first, puts awarded entries before unawarded ones at the same level, and orders awarded
 * pairs by id. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Award implements Parcelable, Comparable {

	/**
	 * Formats the title and level, so a title "Gold" at level 3 gives "Gold : 3".
	 */
	private static final String TO_STRING_FORMAT = "%s : %d";
    /**
     * Written first in the parcel as a list of Awards and read back with this class's class
     * loader.
     */
    private ArrayList<Award> achievedCollection = new ArrayList<>();
    private int awardId;
    private double awardProgress;
    private String color;
    private String completionMessage;
    private String crypticMessage;
    private String dateAchieved;
    private String description;
    private String imageURLLarge;
    private String imageURLSmall;
    private boolean isAwarded;
    private int level;
    private int maxLevel;
    private String progressMessage;
    private String title;

	public static final Parcelable.Creator<Award> CREATOR = new Parcelable.Creator<Award>()
	{
		@Override
		public Award createFromParcel(android.os.Parcel source) {
			return (new Award(source));
		}

		@Override
	    public Award[] newArray(int size)
	    {
	        return new Award[size];
	    }
	};

	@Override
	public int compareTo(Object other) {
		// A non-Award argument throws ClassCastException.
		return compareAwards((Award) other);
	}

	public Award(){

	}

	protected Award(Parcel source){
		// The read order must match writeToParcel field for field, because a mismatch shifts every
		// later value.
		achievedCollection = new ArrayList<>();
		source.readList(achievedCollection, Award.class.getClassLoader());
		awardId = source.readInt();
		awardProgress = source.readDouble();
		color = source.readString();
		completionMessage = source.readString();
		crypticMessage = source.readString();
		dateAchieved = source.readString();
		description = source.readString();
		imageURLLarge = source.readString();
		imageURLSmall = source.readString();
		// The boolean travels as a byte: 1 for true and 0 for false.
		isAwarded = source.readByte() != 0;
		level = source.readInt();
		maxLevel = source.readInt();
		progressMessage = source.readString();
		title = source.readString();
	}

	public int getAwardId() {
		return awardId;
	}

	public boolean isAwarded() {
		return isAwarded;
	}

	public int getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Compares two awards, higher levels first; on equal levels awarded ones come first.
	 *
	 * @param award1 the award to compare with.
	 * @return the ordering difference between the two awards.
	 */
	public int compareAwards(Award award1) {
		// Subtracting this level from the other one puts higher levels first; this at level 2
		// against level 5 gives 3, so this sorts after the other.
		int awardDifference = award1.getLevel() - this.getLevel();
		// At equal levels with both awarded, higher ids come first; this id 7 against id 4 gives
		// -3.
		if (awardDifference == 0 && isAwarded() && award1.isAwarded()) {
			awardDifference = award1.getAwardId() - this.getAwardId();
		} else if (awardDifference == 0 && isAwarded()) {
			awardDifference = -1;
		} else if (awardDifference == 0 && award1.isAwarded()) {
			awardDifference = 1;
		}

		return awardDifference;
	}

	@Override
	public boolean equals(Object obj) {

		// Equal means the same level and either both unawarded, or both awarded with the same id,
		// whatever the other fields hold.
		return obj instanceof Award ? this.compareAwards((Award) obj) == 0 : super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Equal awards always share a level.
		return getLevel();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(achievedCollection);
		dest.writeInt(awardId);
		dest.writeDouble(awardProgress);
		dest.writeString(color);
		dest.writeString(completionMessage);
		dest.writeString(crypticMessage);
		dest.writeString(dateAchieved);
		dest.writeString(description);
		dest.writeString(imageURLLarge);
		dest.writeString(imageURLSmall);
		dest.writeByte((byte) (isAwarded ? 1 : 0));
		dest.writeInt(level);
		dest.writeInt(maxLevel);
		dest.writeString(progressMessage);
		dest.writeString(title);
	}

	@Override
	public String toString() {
		// Without a title, the result falls back to Object's class-and-hash form.
		String toString = super.toString();
		if (getTitle() != null) {
			toString = String.format(TO_STRING_FORMAT, getTitle(), getLevel());
		}

		return toString;
	}

	private static final String LARGE_IMAGE_URL = "/onbig.png";
	private static final String SMALL_IMAGE_URL = "/onsmall.png";
}
