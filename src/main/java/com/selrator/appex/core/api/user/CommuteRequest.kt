package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.exception.ArityException
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class CommuteRequest(
    @Contextual
    val origin: Location? = null,
    val departureDay: DayOfWeek? = null,
    val departureTime: Int? = null,
    @Contextual
    val destination: Location? = null,
    val arrivalDay: DayOfWeek? = null,
    val arrivalTime: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val demo: Boolean? = null,
) : Parcelable {

    class UserBehaviorRequestException(
        message: String,
        stack: Throwable = Throwable(),
    ) : ArityException(message, stack)

    /**
     * Any field never set stays null in the built request.
     */
    class Builder {

        private var origin: Location? = null
        private var departureDay: DayOfWeek? = null
        private var departureTime: Int? = null
        private var destination: Location? = null
        private var arrivalDay: DayOfWeek? = null
        private var arrivalTime: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var demo: Boolean? = null

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param location the origin location
         */
        fun origin(location: Location) = apply { this.origin = location }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param dayOfWeek the day of the week being departed
         */
        fun departureDay(dayOfWeek: DayOfWeek) = apply { this.departureDay = dayOfWeek }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param value the time of day being departed, in seconds
         */
        fun departureTime(value: Int) = apply { this.departureTime = value }

        /**
         * @see [CommuteRequest.Builder.departureTime]
         * @param departureTimeHour Use 24-Hour Values (eg. 0-23)
         * @param departureTimeMinute Use Minute Values (eg. 0-59)
         */
        @Throws(UserBehaviorRequestException::class)
        fun departureTime(departureTimeHour: Int, departureTimeMinute: Int) =
            apply {
                // Both parts are checked together so the exception names whichever of hour and
                // minute is out of range, or both.
                if (validateHour(
                        departureTimeHour,
                    ) &&
                    validateMinute(departureTimeMinute)
                ) {
                    // Stored as seconds since midnight, e.g. 8:30 gives (8 * 60 + 30) * 60 =
                    // 30600; valid input spans 0 to 86340.
                    departureTime((departureTimeHour * 60 + departureTimeMinute) * 60)
                } else if (!validateHour(departureTimeHour) && validateMinute(departureTimeMinute)) {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$departureTimeHour] is not a valid input for 'Hour'",
                    )
                } else if (validateHour(departureTimeHour) && !validateMinute(departureTimeMinute)) {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$departureTimeMinute] is not a valid input for 'Minute'",
                    )
                } else {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$departureTimeHour] is not a valid input for 'Hour'" +
                            " and [$departureTimeMinute] is not a valid input for 'Minute'",
                    )
                }
            }

        /**
         * Accepts 0 to 23 only; 24 is rejected.
         */
        private fun validateHour(departureTimeHour: Int): Boolean =
            departureTimeHour >= 0 && departureTimeHour < 24

        /**
         * Accepts 0 to 59 only.
         */
        private fun validateMinute(departureTimeMinute: Int): Boolean =
            departureTimeMinute >= 0 && departureTimeMinute < 60

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param value the time of arrival at the destination, in seconds
         */
        fun arrivalTime(value: Int) = apply { this.arrivalTime = value }

        /**
         * @see [CommuteRequest.Builder.arrivalTime]
         * @param arrivalTimeHour Use 24-Hour Values (eg. 0-23)
         * @param arrivalTimeMinute Use Minute Values (eg. 0-59)
         */
        @Throws(UserBehaviorRequestException::class)
        fun arrivalTime(arrivalTimeHour: Int, arrivalTimeMinute: Int) =
            apply {
                if (validateHour(
                        arrivalTimeHour,
                    ) &&
                    validateMinute(arrivalTimeMinute)
                ) {
                    // Same conversion as departure, e.g. 17:45 gives (17 * 60 + 45) * 60 = 63900.
                    arrivalTime((arrivalTimeHour * 60 + arrivalTimeMinute) * 60)
                } else if (!validateHour(arrivalTimeHour) && validateMinute(arrivalTimeMinute)) {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$arrivalTimeHour] is not a valid input for 'Hour'",
                    )
                } else if (validateHour(arrivalTimeHour) && !validateMinute(arrivalTimeMinute)) {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$arrivalTimeMinute] is not a valid input for 'Minute'",
                    )
                } else {
                    throw UserBehaviorRequestException(
                        "departureTimeOfDay: [$arrivalTimeHour] is not a valid input for 'Hour'" +
                            " and [$arrivalTimeMinute] is not a valid input for 'Minute'",
                    )
                }
            }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param dayOfWeek the day of the week of arrival at the destination
         */
        fun arrivalDay(dayOfWeek: DayOfWeek) = apply { this.arrivalDay = dayOfWeek }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param location the destination location
         */
        fun destination(location: Location) = apply { this.destination = location }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @param value the limit for the request
         */
        fun limit(value: Int) = apply { this.limit = value }

        /**
         * Helps to easily build up a [CommuteRequest]
         * @param commuteId the id of the commute
         */
        fun commuteId(commuteId: String) = apply { this.commuteId = commuteId }

        /**
         * Sets the demo flag of the request
         * @param value whether the request is a demo request
         */
        fun demo(value: Boolean) = apply { this.demo = value }

        /**
         * Helps to easily build up a [CommuteRequest]
         *
         * @return a new [CommuteRequest]
         */
        fun build(): CommuteRequest {
            // No checks run here. Only the hour-and-minute setters validate, and the raw seconds
            // setters accept any Int.
            return CommuteRequest(
                origin,
                departureDay,
                departureTime,
                destination,
                arrivalDay,
                arrivalTime,
                limit,
                commuteId,
                demo,
            )
        }
    }

    /**
     * Field order and the 0/1 presence flags here must match createFromParcel exactly, since the
     * parcel holds no field names and any mismatch shifts every later read.
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // writeParcelable records a null location itself, so no marker is needed.
        out.writeParcelable(origin, flags)
        // Nullable primitives get a 0 or 1 marker first so null can be told apart from a real
        // value; the enum is written by its name.
        if (departureDay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(departureDay.name)
        }
        if (departureTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(departureTime)
        }
        out.writeParcelable(destination, flags)
        if (arrivalDay == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(arrivalDay.name)
        }
        if (arrivalTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(arrivalTime)
        }
        if (limit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(limit)
        }
        // The id is written without a marker because writeString already records null.
        out.writeString(commuteId)
        if (demo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The flag is written as an int, 1 for true and 0 for false, after its own presence
            // marker.
            out.writeInt(if (demo) 1 else 0)
        }
    }

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CommuteRequest> {
        /**
         * Reads in the same order as writeToParcel. A day is rebuilt with DayOfWeek.valueOf, so
         * renaming a constant breaks parcels that hold the old name.
         */
        override fun createFromParcel(parcel: Parcel): CommuteRequest =
            CommuteRequest(
                parcel.readParcelable<Location?>(CommuteRequest::class.java.classLoader),
                if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable<Location?>(CommuteRequest::class.java.classLoader),
                if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<CommuteRequest?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CommuteRequest> = Creator()
    }
}
