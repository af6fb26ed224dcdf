/*
 * A vertical LinearLayout that inflates the venue info layout and implements VenueInfoContract, so
 * the presenter can draw through it. Each contract method sets text on, shows or hides one child
 * view found by id. User taps on the phone, logo, ratings bar and the whole panel go through
 * debounced handlers to the presenter, which decides what happens.
 */
package com.solbetor.mobile.station.ui.details.venue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.details.venue.ratingsbar.RatingsBarView
import unnamed.DisposableBag
import unnamed.ViewBinder

class VenueInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), VenueInfoContract {
    internal lateinit var presenter: VenueInfoPresenter
    internal lateinit var displayUtils: DisplayUtils
    /**
     * The logo and ratings handlers share this bag, while the phone and whole-view handlers pass
     * null.
     */
    private val clickDebouncer = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.venueInfo, this, true)
        ViewBinder.bind(this)
        ViewUtils.setDebouncedClick(findViewById<TextView>(StationIds.phoneNumber), null, presenter::onPhoneNumberClick)
        setBackgroundResource(DrawableRes.venueInfoBackground)
        orientation = VERTICAL
        // The logo gets a click handler only when it has a transition name; otherwise tapping it
        // does nothing.
        if (androidx.core.view.ViewCompat.getTransitionName(findViewById<ImageView>(StationIds.logo)) != null) {
            ViewUtils.setDebouncedClick(findViewById<ImageView>(StationIds.logo), clickDebouncer) {
                presenter.onLogoClick()
            }
        }
        ViewUtils.setDebouncedClick(findViewById<RatingsBarView>(StationIds.ratingsBar), clickDebouncer) {
            presenter.onRatingsClick()
        }
    }

    /**
     * The presenter calls this to build the address string because getFullAddress needs a Context.
     */
    override fun formatAddress(wsVenueInfo: WsVenueInfo): String = wsVenueInfo.getFullAddress(context)

    override fun enableMapToggle() {
        // Makes the entire panel the tap target that contracts the map, and restores the normal
        // background in case the contracted one was set.
        ViewUtils.setDebouncedClick(this, null, presenter::onClick)
        setBackgroundResource(DrawableRes.venueInfoBackground)
    }

    override fun setAddress(fullAddress: String?) {
        findViewById<TextView>(StationIds.address).text = fullAddress
    }

    /**
     * Shows the distance view, and nothing in this class hides it again.
     */
    override fun setDistanceSummary(summary: String) {
        findViewById<TextView>(StationIds.sarDistanceTextView).text = summary
        ViewUtils.show(findViewById<TextView>(StationIds.sarDistanceTextView))
    }

    override fun setPhoneNumber(phone: String?) {
        findViewById<TextView>(StationIds.phoneNumber).text = phone
        ViewUtils.show(findViewById<TextView>(StationIds.phoneNumber))
    }

    override fun showLogo() {
        ViewUtils.show(findViewById<ImageView>(StationIds.logo))
    }

    override fun setCityState(venueCityState: String) {
        findViewById<TextView>(StationIds.cityState).text = venueCityState
    }

    override fun hidePhone() {
        ViewUtils.hide(findViewById<TextView>(StationIds.phoneNumber))
    }

    /**
     * The contracted state expands this view and swaps in the contracted background;
     * enableMapToggle swaps the normal one back.
     */
    override fun showContracted() {
        ViewUtils.expand(this)
        setBackgroundResource(DrawableRes.contractedBackground)
    }

    override fun hideLogo() {
        ViewUtils.hide(findViewById<ImageView>(StationIds.logo))
    }

    /**
     * Implemented by the host, which receives the actions the presenter passes on: opening the
     * logo, dialing a non-empty phone number and opening ratings.
     */
    interface VenueInfoListener {
        fun onLogoClick()
        fun dialPhone(phone: String)
        fun onRatingsClick()
    }
}
