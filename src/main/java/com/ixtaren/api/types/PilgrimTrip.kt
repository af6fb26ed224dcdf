package com.ixtaren.api.types

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.geofence.Geofence
import com.ixtaren.internal.util.JsonFileStore
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Represents a trip between two places.
 *
 * @property tripId Identifies the trip.
 * @property status The status of this trip
 * @property destinationVenue The optional Foursquare venue used as the destination.
 * @property destinationGeofence An optional geofence used as the destination for the trip.
 * @property start  The system time in milliseconds at which the trip started.
 * @property eta The system time in milliseconds at which the trip is estimated to arrive.
 */
data class
PilgrimTrip internal constructor(
    internal val tripId: String,
    val status: Status,
    val destinationVenue: Venue?,
    val destinationGeofence: Geofence?,
    val start: Long,
    val eta: Long
) : FoursquareType, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Status of a trip.
     */
    enum class Status {
        /**
         * Trip has not started yet.
         */
        @SerializedName("pending")
        PENDING,

        /**
         * Trip has started but not yet approaching destination
         */
        @SerializedName("inprogress")
        IN_PROGRESS,

        /**
         * Trip has started and is approaching destination
         */
        @SerializedName("approaching")
        APPROACHING,

        /**
         * Trip has arrived at destination
         */
        @SerializedName("arrived")
        ARRIVED,

        /**
         * Trip has been completed.
         */
        @SerializedName("completed")
        COMPLETED,

        /**
         * Trip has been canceled.
         */
        @SerializedName("canceled")
        CANCELED;

        /**
         * Answers if a trip's status is in a state that is considered to be in progress.
         */
        val isInProgress: Boolean
            get() = when (this) {
                // ARRIVED still counts as in progress. PENDING has not begun, and only COMPLETED
                // and CANCELED end a trip.
                IN_PROGRESS, APPROACHING, ARRIVED -> true
                else -> false
            }

        /**
         * Answers if a trip's status is in a state that is NOT considered to be in progress.
         */
        val isNotInProgress: Boolean
            get() = !isInProgress
    }

    // The write order must match createFromParcel exactly: id, status, venue flag and venue,
    // geofence flag and geofence, start, eta.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tripId)
        // The status is written by constant name and read back with valueOf. A renamed constant
        // makes reading throw IllegalArgumentException.
        out.writeString(status.name)
        // A 0/1 marker comes before each nullable field so the reader knows whether a body
        // follows.
        if (destinationVenue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destinationVenue.writeToParcel(out, flags)
        }

        if (destinationGeofence == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destinationGeofence.writeToParcel(out, flags)
        }

        out.writeLong(start)
        out.writeLong(eta)
    }

    companion object {
        private const val TRIP_FILE = "current_trip.json"

        /**
         * Parcelable creator for [PilgrimTrip].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PilgrimTrip> {
            // Reads must follow the writeToParcel order. A null id or status string fails on the
            // non-null assertion.
            override fun createFromParcel(parcel: Parcel): PilgrimTrip {
                return PilgrimTrip(
                    parcel.readString()!!,
                    Status.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else Venue.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Geofence.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<PilgrimTrip?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        internal fun getCurrentTrip(context: Context): PilgrimTrip? {
            // The trip is stored as JSON through Gson, so the Status @SerializedName values must
            // stay stable for existing files to load.
            return JsonFileStore.read(
                context,
                TRIP_FILE,
                Context.MODE_PRIVATE,
                TypeToken.get(PilgrimTrip::class.java),
                false
            )
        }

        /**
         * Passing null for visit writes exactly what clearTrip writes.
         */
        @JvmStatic
        internal fun saveCurrentTrip(context: Context, visit: PilgrimTrip?) {
            JsonFileStore.write(
                context,
                TRIP_FILE,
                Context.MODE_PRIVATE,
                visit,
                TypeToken.get(PilgrimTrip::class.java)
            )
        }

        @JvmStatic
        internal fun clearTrip(context: Context) {
            JsonFileStore.write(
                context,
                TRIP_FILE,
                Context.MODE_PRIVATE,
                null,
                TypeToken.get(PilgrimTrip::class.java)
            )
        }
    }
}
