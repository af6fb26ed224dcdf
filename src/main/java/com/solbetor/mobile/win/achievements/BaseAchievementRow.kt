/*
 * Parcelable base for achievement list rows that stores only whether the row is a header or an
 * achievement, written as the enum ordinal.
 */
package com.solbetor.mobile.win.achievements

import android.os.Parcel
import android.os.Parcelable

open class BaseAchievementRow internal constructor(val rowType: RowType) : Parcelable
{
    // Decodes the ordinal written by writeToParcel, so reordering RowType would change how parcels
    // read back.
    constructor(parcel: Parcel) : this(RowType.values()[parcel.readInt()])

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(rowType.ordinal)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseAchievementRow> {
            override fun createFromParcel(parcel: Parcel) = BaseAchievementRow(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BaseAchievementRow>(size)
        }
    }

    enum class RowType {
        Header,
        Achievement
    }
}
