package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Super simple data class used to transport summary information about a trip
 * @property id              Unique trip identifier
 * @property memberDeviceId  Unique device identifier
 * @property rejectCode      Trip rejection code
 * @property rejectReason    Brief description of [rejectCode]
 * @property startLocation   Trip begin location
 * @property endLocation     Trip end location
 * @property startTime       Time trip started
 * @property endTime         Time trip ended
 * @property speedingCount   Total number of times user was speeding
 * @property hardBrakingCount Total number of hard brakes used
 * @property extremeBrakingCount Total number of extreme brakes used
 * @property averageSpeed    Average user speed
 * @property maxSpeed        Maximum user speed reached
 * @property totalDistance   Total trip distance
 * @property duration        Total trip duration
 * @property grade           Driving Grade
 * @property vehicleModePrediction        Prediction for vehicle mode
 * @property driverPassengerPrediction    Prediction for Driver/Passenger mode
 * @property userLabeledDriverPassenger   User updated Driver/Passenger mode
 * @property userLabeledVehicleMode           User updated Vehicle mode
 */
@Serializable
data class TripInfo(
    val id: String,
    val memberDeviceId: String,
    val rejectCode: String?,
    val rejectReason: String?,
    @Contextual val startLocation: Location,
    @Contextual val endLocation: Location,
    @Contextual val startTime: DateConverter,
    @Contextual val endTime: DateConverter,
    val speedingCount: Int,
    val hardBrakingCount: Int,
    val extremeBrakingCount: Int,
    @Contextual val averageSpeed: SpeedConverter,
    @Contextual val maxSpeed: SpeedConverter,
    @Contextual val totalDistance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    val grade: String?,
    /** Prediction for vehicle mode. */
    val vehicleModePrediction: VehicleMode,
    /** Prediction for driver/passenger mode. */
    val driverPassengerPrediction: DriverPassengerMode,
    /** User-labeled driver/passenger mode. */
    val userLabeledDriverPassenger: DriverPassengerMode,
    /** User-labeled vehicle mode. */
    val userLabeledVehicleMode: VehicleMode,
) : Parcelable {
    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents() = 0

    /**
     * Fields are written in the exact order that createFromParcel reads them back, with no tags or
     * lengths, so any added, removed or reordered field must change both lists in step or every
     * later value is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(memberDeviceId)
        out.writeString(rejectCode)
        out.writeString(rejectReason)
        // writeParcelable records the class name, so reading needs a class loader; both locations
        // are non-null here, which keeps the !! on read from failing.
        out.writeParcelable(startLocation, flags)
        out.writeParcelable(endLocation, flags)
        // The converters write their fields inline without a class name, so they must be read back
        // through that same type's CREATOR at the matching position.
        startTime.writeToParcel(out, flags)
        endTime.writeToParcel(out, flags)
        out.writeInt(speedingCount)
        out.writeInt(hardBrakingCount)
        out.writeInt(extremeBrakingCount)
        averageSpeed.writeToParcel(out, flags)
        maxSpeed.writeToParcel(out, flags)
        totalDistance.writeToParcel(out, flags)
        duration.writeToParcel(out, flags)
        out.writeString(grade)
        // Enums travel by constant name and come back through valueOf, which throws
        // IllegalArgumentException on a name the enum no longer has, so renaming a constant breaks
        // reading parcels written with the old name.
        out.writeString(vehicleModePrediction.name)
        out.writeString(driverPassengerPrediction.name)
        out.writeString(userLabeledDriverPassenger.name)
        out.writeString(userLabeledVehicleMode.name)
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR, so it must be a plain JVM field rather
         * than a companion property.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripInfo> {
            override fun createFromParcel(parcel: Parcel) = TripInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(TripInfo::class.java.classLoader)!!,
                parcel.readParcelable(TripInfo::class.java.classLoader)!!,
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                DistanceConverter.CREATOR.createFromParcel(parcel),
                TimeConverter.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                VehicleMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                VehicleMode.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<TripInfo>(size)
        }
    }
}
