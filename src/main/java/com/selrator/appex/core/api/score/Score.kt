package com.selrator.appex.core.api.score

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Data class representing a driving score.
 *
 * @property brakingScore Optional braking event score.
 * @property distractedDrivingScore Optional score representing distracted driving incidents.
 * @property earliestActiveTime The earliest active time used in the score.
 * @property latestActiveTime The latest active time used in the score.
 * @property observedDays Optional number of observed days.
 * @property overallScore Required parameter representing the total score.
 * @property speedingScore Optional score representing speeding events.
 * @property timeCalculated Timestamp representing the time the score was calculated.
 * @property timeOfDayScore Optional score representing the time of day of trips.
 * @property totalDistance The total distance travelled.
 * @property tripCount The total number of trips used in calculating the score.
 */
@Serializable
data class Score(
    val brakingScore: Int?,
    val distractedDrivingScore: Int?,
    @Contextual val earliestActiveTime: DateConverter,
    @Contextual val latestActiveTime: DateConverter,
    val observedDays: Int?,
    val overallScore: Int,
    val speedingScore: Int?,
    @Contextual val timeCalculated: DateConverter,
    val timeOfDayScore: Int?,
    @Contextual val totalDistance: DistanceConverter,
    val tripCount: Int,
) : Parcelable {

    /**
     * Field order here must match the read order in createFromParcel exactly, since the parcel
     * carries no names and a mismatch shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a presence flag, then the value only if present: null
        // writes just 0, while 42 writes 1 then 42.
        brakingScore.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) } }
        distractedDrivingScore.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) } }
        earliestActiveTime.writeToParcel(parcel, flags)
        latestActiveTime.writeToParcel(parcel, flags)
        observedDays.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) } }
        parcel.writeInt(overallScore)
        speedingScore.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) } }
        timeCalculated.writeToParcel(parcel, flags)
        timeOfDayScore.let { if (it == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(it) } }
        totalDistance.writeToParcel(parcel, flags)
        parcel.writeInt(tripCount)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Score> {
        override fun createFromParcel(parcel: Parcel): Score {
            // Arguments are read in declaration order, and each nullable field first reads its
            // flag; any nonzero flag means a value follows.
            return Score(
                parcel.readInt().let<Int?, Int?> { if (it != 0) parcel.readInt() else null },
                parcel.readInt().let<Int?, Int?> { if (it != 0) parcel.readInt() else null },
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt().let<Int?, Int?> { if (it != 0) parcel.readInt() else null },
                parcel.readInt(),
                parcel.readInt().let<Int?, Int?> { if (it != 0) parcel.readInt() else null },
                DateConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt().let<Int?, Int?> { if (it != 0) parcel.readInt() else null },
                DistanceConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Score?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Score> = Creator()
    }
}
