/*
 * Represents one winner entry: the winning member's info, the prize and its image, an end date and
 * an image link. Its getters read member details through the nested WsMemberGeneralInfo. As a
 * Parcel, the member info goes through writeValue and readValue and the strings follow in a fixed
 * order; toString builds a multi-line text of the fields.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;

public class WinnersMessage implements Parcelable, Comparable{

    private WsMemberGeneralInfo memberInfo;
    private String prize;
    private String prizeImgUrl = "";
    private String endDate;
    private String startDate;
    private String imgUrl;


    public String getImgUrl() {
        return imgUrl;
    }


    /**
     * Comparable is used raw, so compareTo takes an Object and casts it; passing anything other
     * than a WinnersMessage throws ClassCastException.
     */
    public int compareTo(Object another) {
        return compareMessages((WinnersMessage)another);
    }

    // Parcelable Implementation

    protected WinnersMessage(final Parcel in) {
        // readValue needs a class loader to rebuild the member info, so the loader of
        // WsMemberGeneralInfo is passed to make that class findable; a null written by writeValue
        // comes back as null.
        this.memberInfo = (WsMemberGeneralInfo) in.readValue(WsMemberGeneralInfo.class.getClassLoader());
        this.prize = in.readString();
        this.prizeImgUrl = in.readString();
        this.endDate = in.readString();
        this.imgUrl = in.readString();
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text "null"; for example, a missing end
        // date prints "End Date: null".
        String str = "Member: " + memberInfo;
        str += "\nEnd Date: " + endDate;
        str += "\nPrize: " + prize;
        str += "\nImage URL: " + imgUrl;
        str += "\nPrize Image URL: " + prizeImgUrl + "\n";

        return str;
    }

    public int compareMessages(WinnersMessage winnersMessage){
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeValue records the value's type along with it, which is what lets readValue rebuild
        // memberInfo. The string writes that follow must keep this order to match the Parcel
        // constructor.
        dest.writeValue(this.memberInfo);
        dest.writeString(this.prize);
        dest.writeString(this.prizeImgUrl);
        dest.writeString(this.endDate);
        dest.writeString(this.imgUrl);
    }

    public static final Parcelable.Creator<WinnersMessage> CREATOR = new Parcelable.Creator<WinnersMessage>() {

        public WinnersMessage createFromParcel(final Parcel source) {
            return new WinnersMessage(source);
        }

        public WinnersMessage[] newArray(final int size) {
            return new WinnersMessage[size];
        }

    };

	public String getEndDate() {
		return endDate;
	}

	public String getPrize() {
		return prize;
	}

	/** The winner's member name (the oldest winners list's name column). */
	public String getMemberId() {
		return memberInfo == null ? null : memberInfo.getMemberId();
	}

	/** The winner's home area (the oldest winners list's site column). */
	public String getCityTitle() {
		return memberInfo == null ? null : memberInfo.getHomeArea();
	}

	/** The winner's car icon name (the member's car image; the list looks its icon up by it). */
	public String getCar() {
		return memberInfo == null ? null : memberInfo.getCarImage();
	}
}
