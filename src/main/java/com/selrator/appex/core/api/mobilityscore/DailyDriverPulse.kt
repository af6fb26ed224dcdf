/*
 * Holds a daily average score and its per-trip details, and can go through kotlinx.serialization
 * or an Android Parcel. writeToParcel writes the average, then the list size, then each item, and
 * createFromParcel must read them back in exactly that order.
 */
package com.selrator.appex.core.api.mobilityscore

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DailyDriverPulse(
    val averageScore: Int,
    val scores: List<DailyDriverPulseDetail>
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DailyDriverPulse> = Creator()
    }

    class Creator : Parcelable.Creator<DailyDriverPulse> {
        // Items are read back unchecked, the same way they are written with writeValue
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DailyDriverPulse {
            val averageScore = parcel.readInt()
            val listSize = parcel.readInt()
            val scores = ArrayList<Any?>(listSize)
            // The size read earlier sets how many readValue calls run; a mismatch would misalign
            // later reads.
            for (i in 0 until  listSize) {
             scores.add(parcel.readValue(DailyDriverPulse::class.java.classLoader))
            }
            return DailyDriverPulse(averageScore, scores as List<DailyDriverPulseDetail>)
        }

        override fun newArray(size: Int): Array<DailyDriverPulse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(averageScore.toInt())
        // The size goes before the items so the reader knows how many values follow; an empty list
        // writes only zero.
        parcel.writeInt(scores.size)
        scores.forEach {
            parcel.writeValue(it)
        }
    }
}
