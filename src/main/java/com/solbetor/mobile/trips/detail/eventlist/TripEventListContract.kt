/*
 * TripEventListPresenter clears the events, sets both addresses and times, shows the dashed line,
 * then adds a single arrival event. An unset end time arrives as an empty string.
 */
package com.solbetor.mobile.trips.detail.eventlist

import com.solbetor.mobile.common.tripsdatabase.EventKey
import com.solbetor.mobile.common.tripsdatabase.EventValue

/** A drive's timeline as its presenter fills it. */
interface TripEventListContract {
    fun showDashedLine()
    fun clearEvents()
    fun addEvent(event: Map.Entry<EventKey, EventValue>)
    fun setEndAddress(endAddress: String)
    fun setEndTime(endTime: String)
    fun setStartAddress(startAddress: String)
    fun setStartTime(startTime: String)
}
