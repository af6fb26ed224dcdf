/*
 * Describes one recorded trip as an immutable value that can be both serialized with
 * kotlinx.serialization and passed between Android components as a Parcelable. Both the private
 * Parcel constructor and writeToParcel walk the fields in the same fixed order, so the byte layout
 * is defined only by that shared sequence. Nested converters and trip events write and read their
 * own parts in place, and Locations go through the framework's typed Parcelable calls. The CREATOR
 * in the companion is the entry point Android uses to rebuild instances.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripDetail(
    val tripId: String,
    @Contextual val averageSpeed: SpeedConverter,
    val demVersion: String,
    @Contextual val distance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    @Contextual val endLocation: Location,
    @Contextual val endTime: DateConverter,
    val grade: String?,
    val idleTime: Int,
    @Contextual val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    @Contextual val startLocation: Location,
    @Contextual val startTime: DateConverter,
    val terminationType: DrivingEngineTripInfo.TerminationType?,
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<TripEventDetail>
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. Non-null strings are forced
     * with !!, so a missing value throws, while grade and programCode may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        SpeedConverter.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        DistanceConverter.CREATOR.createFromParcel(parcel),
        TimeConverter.CREATOR.createFromParcel(parcel),
        parcel.readParcelable<Location>(TripDetail::class.java.classLoader)!!,
        DateConverter.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt(),
        SpeedConverter.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable<Location>(TripDetail::class.java.classLoader)!!,
        DateConverter.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else DrivingEngineTripInfo.TerminationType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null
        else DrivingEngineTripInfo.TerminationReason.valueOf(parcel.readString()!!),
        DriverPassengerMode.valueOf(parcel.readString()!!),
        DriverPassengerMode.valueOf(parcel.readString()!!),
        VehicleMode.valueOf(parcel.readString()!!),
        VehicleMode.valueOf(parcel.readString()!!),
        mutableListOf<TripEventDetail>().apply {
            // The count is read once as the range end before any event is read, so a stored count
            // of 2 consumes exactly two events after it.
            for (i in 0 until parcel.readInt()) add(TripEventDetail.CREATOR.createFromParcel(parcel))
        }
    )

    /**
     * Any field added, removed or reordered here must change the constructor in the same way, or
     * every later value is read from the wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tripId)
        averageSpeed.writeToParcel(parcel, flags)
        parcel.writeString(demVersion)
        distance.writeToParcel(parcel, flags)
        duration.writeToParcel(parcel, flags)
        // The Location is written together with its class name, which the constructor's
        // readParcelable resolves through this class's loader.
        parcel.writeParcelable(endLocation, flags)
        endTime.writeToParcel(parcel, flags)
        parcel.writeString(grade)
        parcel.writeInt(idleTime)
        maxSpeed.writeToParcel(parcel, flags)
        parcel.writeString(memberDeviceId)
        parcel.writeString(mobileAppDevice)
        parcel.writeString(mobileOsVersion)
        parcel.writeString(mobileAppVersion)
        parcel.writeString(programCode)
        parcel.writeParcelable(startLocation, flags)
        startTime.writeToParcel(parcel, flags)
        // Nullable enums are preceded by a 0/1 presence flag
        if (terminationType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(terminationType.name)
        }
        if (terminationReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(terminationReason.name)
        }
        // Enums are stored by constant name and restored with valueOf, so renaming a constant
        // makes older parcels throw IllegalArgumentException.
        parcel.writeString(driverPassengerPrediction.name)
        parcel.writeString(userLabeledDriverPassenger.name)
        parcel.writeString(userLabeledVehicleMode.name)
        parcel.writeString(vehicleModePrediction.name)
        // The size is written before the events so the reader knows how many entries to rebuild.
        parcel.writeInt(events.size)
        events.forEach { it.writeToParcel(parcel, flags) }
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripDetail> = Creator()
    }

    class Creator : Parcelable.Creator<TripDetail> {
        override fun createFromParcel(parcel: Parcel): TripDetail {
            return TripDetail(parcel)
        }

        /**
         * The slots start empty and are filled by the caller.
         */
        override fun newArray(size: Int): Array<TripDetail?> {
            return arrayOfNulls(size)
        }
    }
}
