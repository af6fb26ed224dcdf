/*
 * Displays a venue's opening status as a button. It injects its presenter and routes clicks to
 * presenter.onHoursClicked. It implements HoursDisplay by supplying localized status strings and
 * by setting its own text, style and visibility.
 */
package com.solbetor.mobile.station.ui.details.venue.hours

import android.content.Context
import android.util.AttributeSet
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.bind
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.station.R as StationR
import unnamed.ViewInjector
import javax.inject.Inject

class HoursView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = attrs.styleAttribute) :
    StyledAppCompatButton(context, attrs, defStyle), HoursDisplay, androidx.lifecycle.LifecycleObserver {

    interface HoursListener {
        fun showSchedule(status: String, schedule: List<Pair<String, String>>?, isOpen: Boolean)
    }
    @Inject
    internal lateinit var presenter: HoursPresenter

    init {
        ViewInjector.inject(this)
        // presenter::onHoursClicked is a bound reference that reads presenter at once, so the
        // injection on the line above must come first or the lateinit access throws.
        bind(null, presenter::onHoursClicked)
    }

    override fun hideView() {
        gone()
    }

    override fun showView() {
        visible()
    }

    /**
     * The time string becomes the format argument of the open-at label; formatClosesAt does the
     * same with the closes-at label.
     */
    override fun formatOpenAt(time: String): String = resources.getString(StationR.string.label_station_open_at, time)

    override fun formatClosesAt(time: String): String = resources.getString(StationR.string.label_station_closes_at, time)

    override fun applyStyle() {
        setTextColor(androidx.core.content.ContextCompat.getColor(context, StationR.color.station_details_hours_link))
        background = androidx.core.content.ContextCompat.getDrawable(context, StationR.drawable.hours_button_bg)
        // Zero resource ids clear all four compound drawables, leaving only the colored text on
        // the hours background.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    override fun setStatusText(status: String) {
        text = status
    }

    override fun getClosedString(): String = resources.getString(StationR.string.label_station_closed)

    override fun getOpen247String(): String = resources.getString(StationR.string.label_station_opened_247)

    override fun getOpenString(): String = resources.getString(StationR.string.label_station_open)
}
