/*
 * Holds a module id and a separator-visibility flag, mapped from the Id and IsSeparatorVisible
 * keys and carried as a Parcelable.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsModule implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("IsSeparatorVisible")
    private boolean isSeparatorVisible;

    public static final Parcelable.Creator<WsModule> CREATOR = new Parcelable.Creator<WsModule>() {
        public WsModule createFromParcel(Parcel in) {
            return new WsModule(in);
        }

        public WsModule[] newArray(int size) {
            return new WsModule[size];
        }
    };

    public WsModule() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The flag takes one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(isSeparatorVisible ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the int and then the byte, in the order writeToParcel writes them.
     */
    protected WsModule(Parcel in) {
        this.id = in.readInt();
        this.isSeparatorVisible = in.readByte() != 0;
    }
}
