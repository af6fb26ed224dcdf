/*
 * Carries a module id and whether its separator is visible, parsed from JSON and made Parcelable.
 * The only constructor takes a Parcel.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsModule implements Parcelable {
    @SerializedName("Id")
    private int id;

    @SerializedName("IsSeparatorVisible")
    private boolean isSeparatorVisible;

    protected WsModule(Parcel in) {
        this.id = in.readInt();
        // The boolean is sent as one byte after the id, 1 or 0, and any nonzero byte reads as
        // true.
        this.isSeparatorVisible = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeByte((byte) (this.isSeparatorVisible ? 1 : 0));
    }

    public static final Parcelable.Creator<WsModule> CREATOR = new Parcelable.Creator<WsModule>() {
        @Override
        public WsModule createFromParcel(Parcel source) {
            return new WsModule(source);
        }

        @Override
        public WsModule[] newArray(int size) {
            return new WsModule[size];
        }
    };
}
