/*
 * Bundles a prize draw, the member's prize info, a list of member messages and a strings message
 * into one Parcelable reply. Each part is written and read with writeValue and readValue, which
 * store the value's type with it and allow any part to be null.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeResults implements Parcelable {

    private PrizeDraw prizeDraw;
    private PrizeMemberInfo memberInfo;

    public PrizeResults(){
    }

    /**
     * memberInfo, prizeDraw, prizeMemberMessage, then prizeStringsMessage: the same order
     * writeToParcel uses, so the two must change together.
     */
    @SuppressWarnings("unchecked")
    protected PrizeResults(Parcel in) {
        memberInfo = (PrizeMemberInfo)in.readValue(PrizeMemberInfo.class.getClassLoader());
        prizeDraw = (PrizeDraw)in.readValue(PrizeDraw.class.getClassLoader());
        // The list comes back from readValue untyped, hence the unchecked cast; its elements are
        // rebuilt using the given class loader.
        prizeMemberMessage = (java.util.List<PrizeMemberMessage>)in.readValue(PrizeMemberMessage.class.getClassLoader());
        prizeStringsMessage = (PrizeStringsMessage)in.readValue(PrizeStringsMessage.class.getClassLoader());
    }

    public PrizeDraw getPrizeDraw() {

        return prizeDraw;
    }

    public PrizeMemberInfo getMemberInfo() {

        return memberInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles a List by writing each element as a value, so the elements must
        // themselves be types a Parcel can write.
        dest.writeValue(memberInfo);
        dest.writeValue(prizeDraw);
        dest.writeValue(prizeMemberMessage);
        dest.writeValue(prizeStringsMessage);
    }

    public static final Parcelable.Creator<PrizeResults> CREATOR = new Parcelable.Creator<PrizeResults>() {

        @Override
        public PrizeResults createFromParcel(Parcel source) {
            return new PrizeResults(source);
        }

        @Override
        public PrizeResults[] newArray(int size) {
            return new PrizeResults[size];
        }
    };

    // The oldest prize screen's reply: the member's prize details and the prize texts.
    private java.util.List<PrizeMemberMessage> prizeMemberMessage;
    private PrizeStringsMessage prizeStringsMessage;

    public java.util.List<PrizeMemberMessage> getPrizeMemberMessage() {
        return prizeMemberMessage;
    }

    public PrizeStringsMessage getPrizeStringsMessage() {
        return prizeStringsMessage;
    }
}
