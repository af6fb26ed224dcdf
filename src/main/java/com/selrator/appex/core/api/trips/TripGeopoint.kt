package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.common.Location
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import java.util.Date

/**
 * A class storing information relating to a geopoint that's recorded during the course of a
 * trip.
 * @param gpLatitude the latitude of the geopoint.
 * @param gpLongitude the longitude of the geopoint.
 * @param timeString the string representation of the time when this point was reached.
 * @property accuracy the accuracy of the geopoint.
 * @property bearing the bearing of the geopoint.
 * @param speedInMph the speed (in mph) of the geopoint.
 * @property reverseGeocoder an optional ReverseGeocoder to use to convert the geopoint into an
 * address.
 */
class TripGeopoint
/**
 * Latitude and longitude go to Location, and private copies are also kept because writeToParcel
 * writes exactly these constructor inputs.
 */
constructor(
    private val gpLatitude: Double,
    private val gpLongitude: Double,
    private val timeString: String = DateConverter(Date()).toString(),
    val accuracy: Double = 0.0,
    val bearing: Double = 0.0,
    private val speedInMph: Double = 0.0,
    override var reverseGeocoder: ReverseGeocoder? = null
) : Location(gpLatitude, gpLongitude) {

    // Built on first access and then reused. speedInMph stays the stored form, and that is what
    // gets parcelled.
    val speed: SpeedConverter by lazy { SpeedConverter(speedInMph) }

    // DateConverter is built from timeString only when time is first read, not at construction.
    val time: DateConverter by lazy { DateConverter(timeString) }

    // Constructors --------------------------------------------------------------------------------

    /**
     * Constructs an object of this class from a string input for the latitude and longitude.
     * @param locationString the location of the geopoint, provided as a comma-separated string
     * (with the latitude at [0] and the longitude at [1], respectively).
     * @param timeString the string representation of the time when this point was reached.
     */
    constructor(
        locationString: String,
        timeString: String = DateConverter(Date()).toString(),
        reverseGeocoder: ReverseGeocoder? = null
    ) : this(
        gpLatitude = parseLatitude(locationString = locationString),
        gpLongitude = parseLongitude(locationString = locationString),
        timeString = timeString,
        reverseGeocoder = reverseGeocoder
    )

    // Public methods ------------------------------------------------------------------------------

    override fun toString() =
        "{accuracy: $accuracy, latitude: $latitude, longitude: $longitude, bearing: $bearing}"

    // Overriding Parcelable

    override fun writeToParcel(parcel: Parcel, desiredWriterFlags: Int) {
        // The write order must match CREATOR.createFromParcel field for field: latitude,
        // longitude, time string, accuracy, bearing, speed, then geocoder.
        parcel.writeDouble(gpLatitude)
        parcel.writeDouble(gpLongitude)
        parcel.writeString(timeString)
        parcel.writeDouble(accuracy)
        parcel.writeDouble(bearing)
        parcel.writeDouble(speedInMph)
        parcel.writeParcelable(reverseGeocoder, desiredWriterFlags)
    }

    // Companion -----------------------------------------------------------------------------------

    companion object {
        /**
         * Takes the text before the first comma. Empty or non-numeric text gives 0.0 instead of
         * throwing; for example, "41.8,-87.6" gives 41.8.
         */
        fun parseLatitude(locationString: String) =
            try { locationString.split(",")[0].toDoubleOrNull() ?: 0.0 } catch (exception: Exception) { 0.0 }

        /**
         * With no comma, index 1 does not exist, and the catch turns that into 0.0. So "41.8"
         * yields longitude 0.0.
         */
        fun parseLongitude(locationString: String) =
            try { locationString.split(",")[1].toDoubleOrNull() ?: 0.0 } catch (exception: Exception) { 0.0 }

        // Overriding Parcelable

        @JvmField val CREATOR = object : Parcelable.Creator<TripGeopoint> {
            // readString()!! relies on writeToParcel always writing a non-null time string, since
            // timeString is non-null.
            override fun createFromParcel(parcel: Parcel) =
                TripGeopoint(
                    gpLatitude = parcel.readDouble(),
                    gpLongitude = parcel.readDouble(),
                    timeString = parcel.readString()!!,
                    accuracy = parcel.readDouble(),
                    bearing = parcel.readDouble(),
                    speedInMph = parcel.readDouble(),
                    reverseGeocoder = parcel.readParcelable(TripGeopoint::class.java.classLoader)
                )

            override fun newArray(size: Int) = arrayOfNulls<TripGeopoint>(size)
        }
    }
}
