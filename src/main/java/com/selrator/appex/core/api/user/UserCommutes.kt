/*
 * Writes a list of Commute values and a CommuteRequest into a Parcel and rebuilds them from it.
 * The list goes first as a count followed by each Commute, then the query comes last, and Creator
 * reads in exactly that order.
 */
package com.selrator.appex.core.api.user

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
public data class UserCommutes(
    val commutes: List<Commute>,
    val query: CommuteRequest
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The size prefix tells createFromParcel how many Commute records to read, so an empty
            // list writes only 0.
            writeInt(commutes.size)
            commutes.forEach { it.writeToParcel(out, flags) }
            query.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCommutes> = Creator()
    }

    class Creator : Parcelable.Creator<UserCommutes> {
        override fun createFromParcel(parcel: Parcel): UserCommutes {
            val commutesLength = parcel.readInt()
            val commutes = ArrayList<Commute>(commutesLength)

            repeat(commutesLength) {
                // Each createFromParcel call reads one Commute from the parcel's current position,
                // ending where the next record starts.
                commutes.add(parcelableCreator<Commute>().createFromParcel(parcel))
            }

            val query = CommuteRequest.CREATOR.createFromParcel(parcel)

            return UserCommutes(commutes, query)
        }

        override fun newArray(size: Int): Array<UserCommutes?> {
            return arrayOfNulls(size)
        }
    }
}
