/*
 * Carries a member's awards, account record, contact details and social network ids as parsed by
 * Gson, and moves them across a Parcel. Each list is preceded by a flag byte, 0x01 when present
 * and 0x00 when null, so a null list comes back null instead of empty. Reading must follow the
 * same order as writeToParcel: awards, member, member info, then network ids.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.solbetor.mobile.common.entities.responses.v2.WsMember;

import java.util.ArrayList;

public class MemberMessage implements Parcelable {
    @SerializedName("AwardCollection")
    private ArrayList<Award> awardCollection;
    @SerializedName("Member")
    private WsMember member;
    @SerializedName("MemberInformation")
    private MemberInfo memberInfo;
    @SerializedName("SocialNetworkIds")
    private ArrayList<Integer> socialNetworkIds = new ArrayList<Integer>();

    protected MemberMessage(Parcel in) {
        if (in.readByte() == 0x01) {
            awardCollection = new ArrayList<Award>();
            in.readList(awardCollection, Award.class.getClassLoader());
        } else {
            awardCollection = null;
        }
        // readValue restores member and memberInfo through their class loaders; a value written as
        // null by writeValue reads back as null.
        member = (WsMember) in.readValue(WsMember.class.getClassLoader());
        memberInfo = (MemberInfo) in.readValue(MemberInfo.class.getClassLoader());
        if (in.readByte() == 0x01) {
            socialNetworkIds = new ArrayList<Integer>();
            in.readList(socialNetworkIds, Integer.class.getClassLoader());
        } else {
            socialNetworkIds = null;
        }
    }

    /**
     * The getters return the internal lists themselves, not copies, so changes a caller makes show
     * up in this message.
     */
    public final ArrayList<Award> getAwardCollection() {
        return awardCollection;
    }

    public final WsMember getMember() {
        return member;
    }

    public final MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public final ArrayList<Integer> getSocialNetworkIds() {
        return socialNetworkIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This flag byte must come before the list because the constructor reads it first to
        // decide whether a list follows.
        if (awardCollection == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(awardCollection);
        }
        dest.writeValue(member);
        dest.writeValue(memberInfo);
        if (socialNetworkIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(socialNetworkIds);
        }
    }

    public static final Parcelable.Creator<MemberMessage> CREATOR = new Parcelable.Creator<MemberMessage>() {
        @Override
        public MemberMessage createFromParcel(Parcel in) {
            return new MemberMessage(in);
        }

        @Override
        public MemberMessage[] newArray(int size) {
            return new MemberMessage[size];
        }
    };
}
