/*
 * Holds a button's target URI and its text. Gson fills them from the TargetUri and Text keys, or
 * the constructor sets them. The object is copied through an Android Parcel as two strings in a
 * fixed order.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsButton implements Parcelable {
    @SerializedName("TargetUri")
    private String targetUri;

    @SerializedName("Text")
    private String text;

    public WsButton(String targetUri, String text) {
        this.targetUri = targetUri;
        this.text = text;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetUri);
        dest.writeString(this.text);
    }

    protected WsButton(Parcel in) {
        // The target URI is read first, then the text, matching writeToParcel; changing the order
        // on one side only would swap the two values. Null strings come back as null.
        this.targetUri = in.readString();
        this.text = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WsButton> CREATOR = new Parcelable.Creator<WsButton>() {
        @Override
        public WsButton createFromParcel(Parcel source) {
            return new WsButton(source);
        }

        @Override
        public WsButton[] newArray(int size) {
            return new WsButton[size];
        }
    };
}
