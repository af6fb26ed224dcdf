/*
 * Shows one trip event as a row with a status message, an icon and a time. The row hands its event
 * to an injected presenter and implements the section view callbacks that set the text, icon and
 * time. Each state method writes the same text and image views, so the last state shown wins.
 */
package com.solbetor.mobile.trips.detail.eventlist.eventrow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.tripsdatabase.TripEventDetail
import com.solbetor.mobile.common.tripsdatabase.TripEventKey
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import javax.inject.Inject
import unnamed.DrawableIds
import unnamed.LayoutIds
import unnamed.StringIds
import unnamed.ViewBinder
import unnamed.ViewIds

class EventRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), FilterSectionView {

    /**
     * Has to be injected before setEvent runs, or reading it throws for an uninitialized lateinit
     * property.
     */
    @Inject
    internal lateinit var presenter: EventRowPresenter

    init {
        // Inflating with attachToRoot true places the layout's children inside this LinearLayout,
        // so the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(LayoutIds.view_event_row, this, true)
        ViewBinder.bind(this)
    }

    override fun showCompletedState() {
        findViewById<TypeFaceTextView>(ViewIds.eventTextView).text =
            context.getString(StringIds.trips_arrived_at)
        findViewById<ImageView>(ViewIds.gb_tripDetailEvent_contentImageView).setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.ic_check)
        )
    }

    override fun showPendingState() {
        findViewById<TypeFaceTextView>(ViewIds.eventTextView).text =
            context.getString(StringIds.trips_estimated_arrival_at)
        findViewById<ImageView>(ViewIds.gb_tripDetailEvent_contentImageView).setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.ic_estimated)
        )

    }

    override fun showCancelledState() {
        findViewById<TypeFaceTextView>(ViewIds.eventTextView).text =
            context.getString(StringIds.trips_incomplete_arrived_at)
        findViewById<ImageView>(ViewIds.gb_tripDetailEvent_contentImageView).setImageDrawable(
            ContextCompat.getDrawable(context, DrawableIds.ic_incomplete)
        )
    }

    /**
     * The entry is passed on unchanged, and the row does not read the key or detail itself.
     */
    fun setEvent(event: Map.Entry<TripEventKey, TripEventDetail>) {
        presenter.bind(event)
    }

    override fun setTime(time: String) {
        findViewById<TypeFaceTextView>(ViewIds.timeTextView).text = time
    }
}
