/*
 * Describes where a page of trips sits in a query, from the total trip count and a zero-based page
 * index. From these it derives a one-based page number and a page count. equals, hashCode and
 * toString use only those two constructor values. The parcel also stores only them, in the order
 * Creator reads them back.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TripPaging(
    private val totalTripsInQuery: Int,
    val currentPageIndex: Int,
) : Parcelable {
    /**
     * Set once at construction, so index 0 gives page 1. Creator passes only the two stored values
     * to the constructor, which recomputes it.
     */
    val currentPageNumber: Int = currentPageIndex + 1

    /**
     * Pages of 25, rounding up a partial last page: 60 trips gives 3. Any total of 25 or less,
     * including 0, gives 1.
     */
    val totalPageCount: Int by lazy {
        // For 26 trips, (26 - 1) / 25 + 1 = 2. Subtracting 1 first keeps an exact multiple on its
        // own page count: 50 gives 2, not 3.
        if (totalTripsInQuery > 25) {
            (totalTripsInQuery - 1) / 25 + 1
        } else {
            1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripPaging) return false

        if (totalTripsInQuery != other.totalTripsInQuery) return false
        if (currentPageIndex != other.currentPageIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = totalTripsInQuery
        result = 31 * result + currentPageIndex
        return result
    }

    override fun toString(): String {
        return "TripPaging(totalTripsInQuery=$totalTripsInQuery, currentPageIndex=$currentPageIndex)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalTripsInQuery)
        out.writeInt(currentPageIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripPaging> = Creator()
    }

    class Creator : Parcelable.Creator<TripPaging> {
        override fun createFromParcel(parcel: Parcel): TripPaging {
            return TripPaging(
                totalTripsInQuery = parcel.readInt(),
                currentPageIndex = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TripPaging?> {
            return arrayOfNulls(size)
        }
    }
}
