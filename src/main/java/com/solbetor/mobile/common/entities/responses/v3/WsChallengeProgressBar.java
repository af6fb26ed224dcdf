/*
 * Holds completed and required counts with a colour string, read by Gson from the Completed,
 * Required and Color keys and carried as a Parcelable. The class only stores the two counts; it
 * does not compare them, bound them or compute a fraction, and there are no setters.
 */
package com.solbetor.mobile.common.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsChallengeProgressBar implements Parcelable {
    @SerializedName("Completed")
    private int completed;
    @SerializedName("Required")
    private int required;
    @SerializedName("Color")
    private String color;

    public WsChallengeProgressBar(int completed, int required, String color) {
        this.completed = completed;
        this.required = required;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public int getCompleted() {
        return completed;
    }

    public int getRequired() {
        return required;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    // Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, int, string: completed 3 and required 5 with a colour travel as 3, 5 and
        // the string, and the Parcel constructor reads them back in that order.
        dest.writeInt(this.completed);
        dest.writeInt(this.required);
        dest.writeString(this.color);
    }

    // Parcelable
    protected WsChallengeProgressBar(Parcel in) {
        this.completed = in.readInt();
        this.required = in.readInt();
        this.color = in.readString();
    }

    // Parcelable
    public static final Parcelable.Creator<WsChallengeProgressBar> CREATOR = new Parcelable.Creator<WsChallengeProgressBar>() {
        @Override
        public WsChallengeProgressBar createFromParcel(Parcel source) {
            return new WsChallengeProgressBar(source);
        }

        @Override
        public WsChallengeProgressBar[] newArray(int size) {
            return new WsChallengeProgressBar[size];
        }
    };
}
