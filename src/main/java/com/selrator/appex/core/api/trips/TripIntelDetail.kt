/*
 * Carries the full detail of one trip across Android Parcel boundaries. writeToParcel writes every
 * field in one fixed order and CREATOR.createFromParcel reads them back in exactly that order, so
 * any field that is added, removed or reordered must change in both places at once. Nested values
 * are written inline through their own writeToParcel and read back by calling their CREATOR
 * directly, with no class header in between. Nullable enums use an int presence flag before their
 * name, and events are written as a count followed by each entry.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * Immutable holder; events is the only collection, and toString leaves it out.
 */
class TripIntelDetail(
    val tripId: String,
    val averageSpeed: SpeedConverter,
    val demVersion: String,
    val totalDistance: DistanceConverter,
    val durationSecs: TimeConverter,
    val endLocation: TripGeopoint,
    val endTime: DateConverter,
    val grade: String?,
    val id: String,
    val idleTime: Int,
    val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    val startLocation: TripGeopoint,
    val startTime: DateConverter,
    val terminationType: DrivingEngineTripInfo.TerminationType?,
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<TripEventDetail>
) : Parcelable {

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here is the wire format: it must match createFromParcel field for field, or every
     * later read lands on the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tripId)
        // Written without a type marker, so the reader must know the concrete type and call
        // SpeedConverter.CREATOR itself rather than readParcelable.
        averageSpeed.writeToParcel(out, flags)
        out.writeString(demVersion)
        totalDistance.writeToParcel(out, flags)
        durationSecs.writeToParcel(out, flags)
        // TripGeopoint writes its coordinates, time string, accuracy, bearing, speed and geocoder,
        // which TripGeopoint.CREATOR consumes in the same order.
        endLocation.writeToParcel(out, flags)
        endTime.writeToParcel(out, flags)
        // writeString accepts null, and the matching readString returns it as null, so grade and
        // programCode need no presence flag.
        out.writeString(grade)
        out.writeString(id)
        out.writeInt(idleTime)
        maxSpeed.writeToParcel(out, flags)
        out.writeString(memberDeviceId)
        out.writeString(mobileAppDevice)
        out.writeString(mobileOsVersion)
        out.writeString(mobileAppVersion)
        out.writeString(programCode)
        startLocation.writeToParcel(out, flags)
        startTime.writeToParcel(out, flags)
        // The enum itself cannot be written as a nullable string and then passed to valueOf, so a
        // flag of 0 means absent and 1 means a name follows.
        if (terminationType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(terminationType.name)
        }
        if (terminationReason == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(terminationReason.name)
        }
        // Enums travel by name, so renaming a constant makes older parcels fail in valueOf on the
        // reading side.
        out.writeString(driverPassengerPrediction.name)
        out.writeString(userLabeledDriverPassenger.name)
        out.writeString(userLabeledVehicleMode.name)
        out.writeString(vehicleModePrediction.name)
        // The count comes first so the reader knows how many entries to pull; an empty list writes
        // just 0.
        out.writeInt(events.size)
        for (event in events) {
            event.writeToParcel(out, flags)
        }
    }

    /**
     * Events are not included, so the string stays short for trips with many events.
     */
    override fun toString(): String {
        return "{tripId: $tripId, " +
                "averageSpeed: $averageSpeed, " +
                "demVersion: $demVersion, " +
                "totalDistance: $totalDistance, " +
                "durationSecs: $durationSecs, " +
                "endLocation: $endLocation, " +
                "endTime: $endTime, " +
                "grade: $grade, " +
                "id: $id, " +
                "idleTime: $idleTime, " +
                "maxSpeed: $maxSpeed, " +
                "memberDeviceId: $memberDeviceId, " +
                "mobileAppDevice: $mobileAppDevice, " +
                "mobileOsVersion: $mobileOsVersion, " +
                "mobileAppVersion: $mobileAppVersion, " +
                "programCode: $programCode, " +
                "startLocation: $startLocation, " +
                "startTime: $startTime, " +
                "terminationType: $terminationType, " +
                "terminationReason: $terminationReason, " +
                "driverPassengerPrediction: $driverPassengerPrediction, " +
                "userLabeledDriverPassenger: $userLabeledDriverPassenger, " +
                "userLabeledVehicleMode: $userLabeledVehicleMode, " +
                "vehicleModePrediction: $vehicleModePrediction}"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripIntelDetail> {
            // Each named argument is evaluated top to bottom, which is what keeps these reads
            // aligned with the write order.
            override fun createFromParcel(parcel: Parcel) =
                TripIntelDetail(
                    tripId = parcel.readString()!!,
                    averageSpeed = SpeedConverter.CREATOR.createFromParcel(parcel),
                    demVersion = parcel.readString()!!,
                    totalDistance = DistanceConverter.CREATOR.createFromParcel(parcel),
                    durationSecs = TimeConverter.CREATOR.createFromParcel(parcel),
                    endLocation = TripGeopoint.CREATOR.createFromParcel(parcel),
                    endTime = DateConverter.CREATOR.createFromParcel(parcel),
                    grade = parcel.readString(),
                    id = parcel.readString()!!,
                    idleTime = parcel.readInt(),
                    maxSpeed = SpeedConverter.CREATOR.createFromParcel(parcel),
                    memberDeviceId = parcel.readString()!!,
                    mobileAppDevice = parcel.readString()!!,
                    mobileOsVersion = parcel.readString()!!,
                    mobileAppVersion = parcel.readString()!!,
                    programCode = parcel.readString(),
                    startLocation = TripGeopoint.CREATOR.createFromParcel(parcel),
                    startTime = DateConverter.CREATOR.createFromParcel(parcel),
                    terminationType = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // valueOf throws IllegalArgumentException if the stored name matches no
                        // constant.
                        DrivingEngineTripInfo.TerminationType.valueOf(parcel.readString()!!)
                    },
                    terminationReason = if (parcel.readInt() == 0) {
                        null
                    } else {
                        DrivingEngineTripInfo.TerminationReason.valueOf(parcel.readString()!!)
                    },
                    driverPassengerPrediction =
                    DriverPassengerMode.valueOf(parcel.readString()!!),
                    userLabeledDriverPassenger =
                    DriverPassengerMode.valueOf(parcel.readString()!!),
                    userLabeledVehicleMode =
                    VehicleMode.valueOf(parcel.readString()!!),
                    vehicleModePrediction =
                    VehicleMode.valueOf(parcel.readString()!!),
                    events = parcel.readInt().let { count ->
                        ArrayList<TripEventDetail>(count).apply {
                            // For a count of 3, exactly three TripEventDetail entries are read; a
                            // count of 0 yields an empty list.
                            for (index in 0 until count) {
                                add(TripEventDetail.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )

            // Required by Parcelable.Creator so that arrays of this type can be unparcelled; slots
            // start as null.
            override fun newArray(size: Int): Array<TripIntelDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
