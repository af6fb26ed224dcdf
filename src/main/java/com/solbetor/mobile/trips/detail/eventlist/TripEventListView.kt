/*
 * Shows a trip's start and end addresses and times, a dashed line, and one row per event inside an
 * events container inflated from a layout. Drive info goes only to the presenter through
 * loadDriveInfo, and the contract methods are how the view's widgets get filled. Every widget is
 * looked up by id on each call rather than kept in a field.
 */
package com.solbetor.mobile.trips.detail.eventlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.tripsdatabase.DriveInfo
import com.solbetor.mobile.common.tripsdatabase.EventKey
import com.solbetor.mobile.common.tripsdatabase.EventValue
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.trips.detail.eventlist.eventrow.EventRowView
import com.solbetor.mobile.trips.list.view.DashedLineView
import unnamed.LayoutIds
import unnamed.ViewBinder
import unnamed.ViewIds

class TripEventListView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle),
    TripEventListContract {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_trip_event_list, this, true)
        ViewBinder.inject(this)
    }

    // Must be assigned before loadDriveInfo runs, since reading a lateinit property earlier throws
    // UninitializedPropertyAccessException.
    internal lateinit var presenter: TripEventListPresenter

    override fun showDashedLine() {
        findViewById<DashedLineView>(ViewIds.dashedLine).visible()
    }

    // Removes every row added by addEvent, so calling it before re-adding events keeps rows from
    // an earlier load from piling up.
    override fun clearEvents() {
        findViewById<LinearLayout>(ViewIds.eventsContainer).removeAllViews()
    }

    // Each entry gets a fresh EventRowView appended at the bottom, so rows appear in the order
    // addEvent is called.
    override fun addEvent(event: Map.Entry<EventKey, EventValue>) {
        val eventRowView = EventRowView(context)
        eventRowView.setEvent(event)
        findViewById<LinearLayout>(ViewIds.eventsContainer).addView(eventRowView)
    }

    fun loadDriveInfo(driveInfo: DriveInfo) {
        presenter.loadDriveInfo(driveInfo)
    }

    override fun setEndAddress(endAddress: String) {
        findViewById<TypeFaceTextView>(ViewIds.endAddressTextView).text = endAddress
    }

    override fun setEndTime(endTime: String) {
        findViewById<TypeFaceTextView>(ViewIds.endTimeTextView).text = endTime
    }

    override fun setStartAddress(startAddress: String) {
        findViewById<TypeFaceTextView>(ViewIds.startAddressTextView).text = startAddress
    }

    override fun setStartTime(startTime: String) {
        findViewById<TypeFaceTextView>(ViewIds.startTimeTextView).text = startTime
    }
}
