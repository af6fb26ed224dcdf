/*
 * Carries a geofence's id and optional name across processes as a Parcelable, with the same layout
 * as Venue: id first, then name.
 */
package com.ixtaren.api.types.geofence

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.FoursquareType

/** A geofence a trip can head for, as the trip carries it. */
data class Geofence(val id: String, val name: String?) : FoursquareType, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Geofence> {
            // Reading must follow the write order; a null id in the parcel throws at the non-null
            // assertion.
            override fun createFromParcel(parcel: Parcel) = Geofence(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int): Array<Geofence?> = arrayOfNulls(size)
        }
    }
}
