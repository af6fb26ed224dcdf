/*
 * Describes a station as six strings plus a Coordinate so it can travel through Android Parcels.
 * The CREATOR companion builds one either from a Parcel or from a WsStation's info. The Parcel
 * constructor and writeToParcel share one field order that both must keep.
 */
package com.solbetor.mobile.common.entities.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.solbetor.mobile.common.entities.responses.v2.WsStation

data class PayStation(val station: String,
                      val locationID: String,
                      val address1: String,
                      val city: String,
                      val state: String,
                      val postal: String,
                      val coordinate: Coordinate) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. The !! checks hold because
     * every property is non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Coordinate>(Coordinate::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(station)
        parcel.writeString(locationID)
        parcel.writeString(address1)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postal)
        parcel.writeParcelable(coordinate, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Computed once on first access. It is not a constructor property, so it is neither parcelled
     * nor part of equals. For example, city "Austin", state "TX" and postal "78701" give "Austin,
     * TX 78701".
     */
    val cityStatePostal by lazy { "$city, $state $postal" }

    companion object CREATOR : Parcelable.Creator<PayStation> {
        @JvmStatic
        fun fromWsStation(wsStation: WsStation) = PayStation(
            wsStation.info.name,
            "gb:${wsStation.info.stationId}",
            wsStation.info.address,
            wsStation.info.city,
            wsStation.info.state,
            wsStation.info.zip,
            Coordinate(wsStation.info.latitude, wsStation.info.longitude)
        )

        override fun createFromParcel(parcel: Parcel): PayStation {
            return PayStation(parcel)
        }

        override fun newArray(size: Int): Array<PayStation?> {
            return arrayOfNulls(size)
        }


    }
}
