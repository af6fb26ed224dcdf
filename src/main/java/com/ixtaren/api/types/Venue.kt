/*
 * Carries a venue's id and optional name across processes as a Parcelable; writeToParcel and
 * CREATOR must use the same field order.
 */
package com.ixtaren.api.types

import android.os.Parcel
import android.os.Parcelable

/** A venue a trip can head for, as the trip carries it. */
data class Venue(val id: String, val name: String?) : FoursquareType, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Venue> {
            // Fields are read in the order they were written; a null id in the parcel throws,
            // since id may not be null.
            override fun createFromParcel(parcel: Parcel) = Venue(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int): Array<Venue?> = arrayOfNulls(size)
        }
    }
}
