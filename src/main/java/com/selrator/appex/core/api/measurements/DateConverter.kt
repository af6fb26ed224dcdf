package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.text.DateFormat
import java.util.Date

/** A point in time, readable as a [Date], epoch milliseconds or a formatted string. */
class DateConverter(val date: Date) : Parcelable {

    constructor(time: Long) : this(Date(time))

    /** An ISO-8601 time string, e.g. 2024-05-01T10:15:30.000Z. */
    constructor(isoDateTime: String?) : this(DateConverterHelper.parse(isoDateTime, DateConverterHelper.ISO_FORMAT))

    fun toTime(): Long = date.time

    fun toDate(): Date = Date(date.time)

    fun toString(format: DateFormat): String = format.format(date)

    /** ISO-8601 in UTC, the form the String constructor reads back. */
    override fun toString(): String = toString(DateConverterHelper.isoFormat())

    override fun equals(other: Any?): Boolean = other is DateConverter && other.date == date

    override fun hashCode(): Int = date.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeLong(date.time)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateConverter> {
            override fun createFromParcel(parcel: Parcel) = DateConverter(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<DateConverter>(size)
        }
    }
}
