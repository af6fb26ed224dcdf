/*
 * Holds one trip-history section of a response and carries it between Android components as a
 * Parcelable. The section is an optional since/until range, its trips and optional paging.
 * writeToParcel lays the fields out in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order, so the two must change together. Each nullable field is written as an int
 * marker: 0 means null, and 1 is followed by the value.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The trip history object section of the response
 */
@Serializable
data class TripIntelInfo(
    val since: Long?,
    val until: Long?,
    val trips: List<TripInfo>,
    val paging: TripPaging?
) : Parcelable {

    /**
     * Built from trips on first access and not written to the parcel, so an unparcelled copy
     * rebuilds it from its own list.
     */
    val requestSummary: TripInfoRequestSummary
            by lazy { TripInfoRequestSummary(trips) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        if (since == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(since)
        }

        if (until == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(until)
        }

        // The count goes first so the reader knows how many trip records follow; each trip writes
        // its own fields inline after it.
        out.writeInt(trips.size)
        trips.forEach { tripInfo -> tripInfo.writeToParcel(out, flags) }

        if (paging == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            paging.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripIntelInfo> = Creator()
    }

    class Creator : Parcelable.Creator<TripIntelInfo> {
        override fun createFromParcel(parcel: Parcel): TripIntelInfo {

            val nullSinceValue = parcel.readInt()
            val since = if (nullSinceValue == 0) {
                null
            } else {
                parcel.readLong()
            }
            val nullUntilValue = parcel.readInt()
            val until = if (nullUntilValue == 0) {
                null
            } else {
                parcel.readLong()
            }
            var tripCount = parcel.readInt()
            val tripInfoList = ArrayList<TripInfo>(tripCount)
            while(tripCount-- > 0) {
                tripInfoList.add(TripInfo.CREATOR.createFromParcel(parcel))
            }

            val paging = if (parcel.readInt() == 0) {
                null
            } else {
                TripPaging.CREATOR.createFromParcel(parcel)
            }

            return TripIntelInfo(since, until, tripInfoList, paging)
        }

        override fun newArray(size: Int): Array<TripIntelInfo?> {
            return arrayOfNulls(size)
        }

    }
}
