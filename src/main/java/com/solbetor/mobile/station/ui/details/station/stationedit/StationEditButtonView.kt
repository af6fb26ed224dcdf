/*
 * Shows a vertical layout with one edit button and forwards its clicks to an injected presenter.
 * The layout is inflated first, the presenter is injected next, and only then is the click action
 * wired, because the method reference needs the presenter.
 */
package com.solbetor.mobile.station.ui.details.station.stationedit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.AnalyticsSource
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import javax.inject.Inject
import unnamed.ViewBinder

class StationEditButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), StationEditViewContract {

    @Inject
    internal lateinit var presenter: StationEditPresenter

    /**
     * The hosting context must implement AnalyticsSource; otherwise reading this property throws a
     * ClassCastException.
     */
    override val analyticsSource: AnalyticsSource
        get() = context as AnalyticsSource

    init {
        // Attaching to this view makes the inflated button a child, so findViewById below can find
        // it.
        LayoutInflater.from(getContext()).inflate(StationLayouts.view_station_edit_button, this, true)
        setOrientation(LinearLayout.VERTICAL)
        // injects the presenter, which is needed right below
        ViewBinder.inject(this)
        val editButton = findViewById<StyledAppCompatButton>(StationIds.station_edit_button)
        // Each click is forwarded to the presenter's onStationEditClicked.
        ViewUtils.setOnClickAction(editButton, null, presenter::onStationEditClicked)
    }

    interface StationEditCallbacks {
        fun showStation(station: WsStation)
        fun showError(error: Int)
        fun onReviewRated(rating: Int)
    }
}
