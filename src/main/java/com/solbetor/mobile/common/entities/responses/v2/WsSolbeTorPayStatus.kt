/*
 * Carries a payment availability status parsed from JSON and makes it Parcelable so it can pass
 * between Android components. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.solbetor.mobile.common.entities.responses.v2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WsSolbeTorPayStatus(@SerializedName("IsAvailable") val isAvailable: Boolean,
                               @SerializedName("PoiId") val poiId: Int = -1,
                               @SerializedName("MobileEnabled") val isMobileEnabled: Boolean = false) :
    Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them (byte, int, byte), and any non-zero byte
     * becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isAvailable) 1 else 0)
        parcel.writeInt(poiId)
        parcel.writeByte(if (isMobileEnabled) 1 else 0)
    }

    /**
     * Zero flags that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WsSolbeTorPayStatus> {
        override fun createFromParcel(parcel: Parcel): WsSolbeTorPayStatus {
            return WsSolbeTorPayStatus(parcel)
        }

        override fun newArray(size: Int): Array<WsSolbeTorPayStatus?> {
            return arrayOfNulls(size)
        }
    }

}
