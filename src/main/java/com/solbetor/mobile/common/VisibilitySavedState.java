/*
 * Carries a view's visibility int through Android's saved-state mechanism, on top of the
 * superclass state.
 */
package com.solbetor.mobile.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class VisibilitySavedState extends View.BaseSavedState {
    public static final Creator<VisibilitySavedState> CREATOR =
            new Creator<VisibilitySavedState>() {
                @Override
                public VisibilitySavedState createFromParcel(Parcel in) {
                    return new VisibilitySavedState(in);
                }

                @Override
                public VisibilitySavedState[] newArray(int size) {
                    return new VisibilitySavedState[size];
                }
            };
    /**
     * Public and mutable so the owning view sets it before saving and reads it after restore; it
     * is 0 when built from superState and never assigned.
     */
    public int visibility;

    public VisibilitySavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the superclass state before the int, the same order writeToParcel writes them;
     * swapping either side would misread the parcel.
     */
    public VisibilitySavedState(Parcel in) {
        super(in);
        visibility = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(visibility);
    }
}
