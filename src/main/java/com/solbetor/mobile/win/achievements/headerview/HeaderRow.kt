/*
 * An achievement list row of Header type that carries an optional title and can be written to and
 * rebuilt from a Parcel through CREATOR.
 */
package com.solbetor.mobile.win.achievements.headerview

import android.os.Parcel
import android.os.Parcelable
import com.solbetor.mobile.win.achievements.BaseAchievementRow

class HeaderRow : BaseAchievementRow, Parcelable {

    val title: String?

    constructor(title: String) : super(BaseAchievementRow.RowType.Header) {
        this.title = title
    }

    /**
     * The title is read after the base class has consumed its fields, which matches the write
     * order in writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        // If dest is null, this throws NullPointerException.
        dest!!.writeString(title)
    }

    class HeaderRowCreator : Parcelable.Creator<HeaderRow> {
        override fun createFromParcel(parcel: Parcel): HeaderRow {
            return HeaderRow(parcel)
        }

        override fun newArray(size: Int): Array<HeaderRow?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = HeaderRowCreator()
    }

}
