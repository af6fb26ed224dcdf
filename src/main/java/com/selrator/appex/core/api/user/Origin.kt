package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A user's origin area, given by the corners of its bounding box, and a duration.
 *
 * @param northeastCorner of the area
 * @param southwestCorner of the area
 * @param duration associated with the origin
 */
@Serializable
data class Origin(
    @Contextual
    val northeastCorner: Location,
    @Contextual
    val southwestCorner: Location,
    @Contextual
    val duration: Duration,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(northeastCorner, flags)
            writeParcelable(southwestCorner, flags)
            // writeValue tags the value with its type so readValue can rebuild it, and it throws
            // if Duration is not a type Parcel can write.
            writeValue(duration)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Origin> = Creator()
    }

    class Creator : Parcelable.Creator<Origin> {
        override fun createFromParcel(parcel: Parcel): Origin {
            // Reads in write order: two corners, then the duration. The cast throws if the stored
            // value is not a Duration.
            return Origin(
                parcel.readParcelable(Origin::class.java.classLoader)!!,
                parcel.readParcelable(Origin::class.java.classLoader)!!,
                parcel.readValue(Origin::class.java.classLoader) as Duration
            )
        }

        override fun newArray(size: Int): Array<Origin?> {
            return arrayOfNulls(size)
        }
    }
}
