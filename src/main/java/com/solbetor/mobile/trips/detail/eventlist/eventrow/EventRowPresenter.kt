package com.solbetor.mobile.trips.detail.eventlist.eventrow

import com.solbetor.mobile.common.tripsdatabase.TripEventDetail
import com.solbetor.mobile.common.tripsdatabase.TripEventKey
import unnamed.TripFormat

/** A timeline row: its state's label and icon and its time (none for an estimate without one). */
class EventRowPresenter(private val view: FilterSectionView) {

    fun bind(event: Map.Entry<TripEventKey, TripEventDetail>) {
        val detail = event.value
        when (detail.state) {
            TripEventDetail.State.COMPLETED -> view.showCompletedState()
            TripEventDetail.State.PENDING -> view.showPendingState()
            TripEventDetail.State.CANCELLED -> view.showCancelledState()
        }
        view.setTime(if (detail.timeMs > 0) TripFormat.time(detail.timeMs) else "")
    }
}
