package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Represents a particular event on the trip
 * @property [type] represents event type
 * @property [duration] represents duration of event
 * @property [startLocation] represents the start
 * [Location] of the event
 * @property [endLocation] represents the end
 * [Location] of the event
 * @property [startTime] represents the start
 * time of event
 * @property [endTime] represents the end
 * time of event
 * @property [sampleSpeed] represents the
 * speed of the vehicle for an event
 * @property [speedChange] represents the speed
 * change
 * @property [distance] represents the distance traveled
 * during an event
 * @property [gpsSignalStrength] represents the GPS
 * signal strength
 * @property [sensorMethod] represents the type of sensor used for tracking the event
 * */
@Serializable
data class TripEventDetail(
    val type: DrivingEventType,
    @Contextual
    val duration: TimeConverter,
    @Contextual
    val startLocation: Location,
    @Contextual
    val endLocation: Location,
    @Contextual
    val startTime: DateConverter,
    @Contextual
    val endTime: DateConverter,
    @Contextual
    val sampleSpeed: SpeedConverter,
    @Contextual
    val speedChange: SpeedConverter,
    @Contextual
    val distance: DistanceConverter,
    val gpsSignalStrength: Int,
    val sensorMethod: SensorType
): Parcelable {
    override fun describeContents(): Int  = 0

    /**
     * Fields are written in a fixed order that Creator.createFromParcel must read back
     * identically; moving one shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum travels by constant name, so renaming a constant breaks reading older parcels;
        // an unknown name makes enumValueOf throw.
        parcel.writeString(type.name)
        duration.writeToParcel(parcel, flags)
        // The reader asserts these are non-null, so a null location here fails when read.
        parcel.writeParcelable(startLocation, flags)
        parcel.writeParcelable(endLocation, flags)
        startTime.writeToParcel(parcel, flags)
        endTime.writeToParcel(parcel, flags)
        sampleSpeed.writeToParcel(parcel, flags)
        speedChange.writeToParcel(parcel, flags)
        distance.writeToParcel(parcel, flags)
        parcel.writeInt(gpsSignalStrength)
        parcel.writeString(sensorMethod.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripEventDetail> = Creator()
    }

    class Creator : Parcelable.Creator<TripEventDetail> {
        override fun createFromParcel(parcel: Parcel): TripEventDetail {
            // Named arguments are evaluated in the order written, so this listing order is the
            // read order and must mirror writeToParcel.
            return TripEventDetail(
                type = enumValueOf(parcel.readString()!!),
                duration = TimeConverter.CREATOR.createFromParcel(parcel),
                startLocation = parcel.readParcelable(TripEventDetail::class.java.classLoader)!!,
                endLocation = parcel.readParcelable(TripEventDetail::class.java.classLoader)!!,
                startTime = DateConverter.CREATOR.createFromParcel(parcel),
                endTime = DateConverter.CREATOR.createFromParcel(parcel),
                sampleSpeed = SpeedConverter.CREATOR.createFromParcel(parcel),
                speedChange = SpeedConverter.CREATOR.createFromParcel(parcel),
                distance = DistanceConverter.CREATOR.createFromParcel(parcel),
                gpsSignalStrength = parcel.readInt(),
                sensorMethod = enumValueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TripEventDetail?> = arrayOfNulls(size)
    }
}
