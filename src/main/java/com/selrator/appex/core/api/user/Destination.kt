/*
 * Holds a destination area as two corner Locations and passes it through Android parcels.
 * writeToParcel writes the northeast corner and then the southwest corner, and Creator reads them
 * back in that same order, so both sides must change together.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public data class Destination(
    @Contextual
    val northeastCorner: Location,
    @Contextual
    val southwestCorner: Location,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(northeastCorner, flags)
            writeParcelable(southwestCorner, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = Creator()
    }

    class Creator : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            return Destination(
                parcel.readParcelable(Destination::class.java.classLoader)!!,
                parcel.readParcelable(Destination::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }
    }
}
