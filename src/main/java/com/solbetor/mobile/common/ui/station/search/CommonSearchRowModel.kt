/*
 * Holds one row of a station search list and makes it Parcelable. Two rows are equal when title
 * and rowType match, whatever their subtitle, and hashCode hashes the same two fields. The parcel
 * constructor reads title, subtitle and the rowType ordinal in the order writeToParcel writes
 * them.
 */
package com.solbetor.mobile.common.ui.station.search

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

class CommonSearchRowModel(val title: String, val subtitle: String?, val rowType: RowType) : Parcelable {

    enum class RowType {
        CurrentLocation,
        SearchResult,
        RecentSearch,
        LocationPermissionNotGranted,
        LocationServicesNotEnabled
    }

    /**
     * True for the current-location row and for the two rows shown when location permission or
     * location services are missing.
     */
    val isLocationRowType: Boolean
        get() = when (rowType) {
            CommonSearchRowModel.RowType.CurrentLocation,
            CommonSearchRowModel.RowType.LocationPermissionNotGranted,
            CommonSearchRowModel.RowType.LocationServicesNotEnabled -> true
            else -> false
        }

    /**
     * The title is read with !!, so a parcel with a null title throws. The ordinal indexes
     * RowType.values(), so the enum order must match between writer and reader.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), RowType.values()[parcel.readInt()])

    override fun equals(o: Any?): Boolean {

        if (this === o) {
            return true
        }

        if (o == null || CommonSearchRowModel::class.java != o.javaClass) {
            return false
        }

        val that = o as CommonSearchRowModel?

        return title == that?.title && rowType == that.rowType
    }

    override fun hashCode(): Int {
        return Objects.hash(title, rowType)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeInt(rowType.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommonSearchRowModel> {

        override fun createFromParcel(parcel: Parcel): CommonSearchRowModel {
            return CommonSearchRowModel(parcel)
        }

        override fun newArray(size: Int): Array<CommonSearchRowModel?> {
            return arrayOfNulls(size)
        }
    }
}
