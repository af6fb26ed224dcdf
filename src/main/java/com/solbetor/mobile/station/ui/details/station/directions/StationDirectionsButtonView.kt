/*
 * A directions button view that inflates its own layout into this FrameLayout and hands button
 * clicks to its presenter. It also acts as a FilterSectionView, whose show and hide calls toggle
 * the view's visibility.
 */
package com.solbetor.mobile.station.ui.details.station.directions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import unnamed.ViewBinder

class StationDirectionsButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = attrs.styleAttribute) : FrameLayout(context, attrs, defStyle), FilterSectionView, DefaultLifecycleObserver {

    /**
     * Callbacks for opening directions to a venue, either plainly or together with search terms.
     */
    interface DirectionsListener {
        fun openDirections(info: WsVenueInfo)
        fun openDirectionsWithSearch(info: WsVenueInfo, searchTerms: SARSearch)
    }

    internal lateinit var presenter: StationDirectionsButtonPresenter


    init {
        LayoutInflater.from(context).inflate(StationLayouts.viewStationDirectionsButton, this, true)
        ViewBinder.bind(this)
        // The bound reference reads presenter when this line runs, so presenter must already be
        // assigned by this point in init.
        ViewUtils.setOnClick(findViewById<AppCompatButton>(StationIds.directionsButton), null, presenter::onGetDirectionsClicked)
    }

    override fun show() {
        ViewUtils.show(this)
    }

    override fun hide() {
        ViewUtils.hide(this)
    }

    override fun showDefaultText() {
        findViewById<AppCompatButton>(StationIds.directionsButton).setText(StringRes.directionsButtonText)
    }

    /**
     * Sets the same string as showDefaultText, resolved to text through the context first.
     */
    override fun showContextText() {
        findViewById<AppCompatButton>(StationIds.directionsButton).text = context.getString(StringRes.directionsButtonText)
    }
}
