/*
 * Shows the directions and link action buttons of a quick-service restaurant details section,
 * sends button clicks to ActionsSectionPresenter and lets the presenter drive the display through
 * the ActionsView methods. On construction it inflates its layout, has ViewBinder fill its
 * lateinit fields, registers itself with the owner's lifecycle and binds both button clicks into a
 * DisposableBag. The link button is reused for either a download-app action or a website action,
 * and the directions button's subtitle carries a formatted distance or is emptied.
 */
package com.solbetor.mobile.station.ui.details.qsr.actions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Venue
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.NumberFormatter
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import unnamed.DisposableBag
import unnamed.ViewBinder

class ActionsSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), ActionsView, DefaultLifecycleObserver {

    /**
     * Must be assigned by the time init binds the clicks, which happens directly after
     * ViewBinder.inject(this).
     */
    internal lateinit var presenter: ActionsSectionPresenter

    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Holds the click subscriptions made in init; it is cleared in I, which ends those bindings.
     */
    private val disposables = DisposableBag()

    init {
        // Attaching to this (third argument true) places the inflated layout inside this
        // FrameLayout, so the findViewById calls below can find the buttons.
        LayoutInflater.from(context).inflate(StationLayouts.view_actions_section, this, true)

        ViewBinder.inject(this)

        // Reads lifecycleOwner, so it must already be assigned here or the lateinit access throws.
        lifecycleOwner.lifecycle.a(this)

        // The method references bind to the presenter instance current at this point; assigning a
        // different presenter later does not redirect these clicks.
        findViewById<ActionsButtonView>(StationIds.directionsButton).onClick(disposables, presenter::onDirectionButtonClicked)

        findViewById<ActionsButtonView>(StationIds.linkButton).onClick(disposables, presenter::onLinkButtonClicked)
    }

    override fun I(owner: LifecycleOwner) {
        super.I(owner)
        // Clears the click bindings made in init, after the superclass call.
        disposables.clear()
    }

    /**
     * Each show*Action call makes the link button visible again, undoing hideLinkAction, and sets
     * image, title and subtitle, so nothing from the previous action remains.
     */
    override fun showDownloadAppAction(linkText: String) {
        findViewById<ActionsButtonView>(StationIds.linkButton).visible()
        findViewById<ActionsButtonView>(StationIds.linkButton).setActionImage(DrawableRes.ic_download_app)
        findViewById<ActionsButtonView>(StationIds.linkButton).setTitle(context.getString(StringRes.label_downloadApp))
        findViewById<ActionsButtonView>(StationIds.linkButton).setSubtitle(linkText)
    }

    override fun clearSubtitle() {
        // Uses an empty string rather than hiding the button, so the directions button stays on
        // screen without a distance line.
        findViewById<ActionsButtonView>(StationIds.directionsButton).setSubtitle("")
    }

    override fun showDistance(qsr: WsQuickServiceRestaurant, lastLocation: GPSLocation) {
        // The distance comes from a Venue built from the restaurant and the last known location.
        val venue = Venue(qsr, lastLocation)
        val privacyLevel = NumberFormatter.getDistanceUnit(venue.venueInfo)
        val distanceInMeters = venue.distanceInMeters

        // Unit code 1 picks the alternate-unit label and any other value uses the default label;
        // for example, code 1 fills label_distanceAlternateUnit with
        // convertDistance(distanceInMeters, 1).
        val distanceResId = if (privacyLevel == 1) StringRes.label_distanceAlternateUnit else StringRes.label_distance
        val subtitle = String.format(context.getString(distanceResId), NumberFormatter.convertDistance(distanceInMeters, privacyLevel))

        findViewById<ActionsButtonView>(StationIds.directionsButton).setSubtitle(subtitle)
    }

    override fun hasLocationPermission(): Boolean {
        // Returns true only when both the fine and the coarse location checks give
        // PERMISSION_GRANTED; either one alone yields false.
        return (androidx.core.content.b.a(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.b.a(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    override fun hideLinkAction() {
        // Either show*Action call reverses this.
        findViewById<ActionsButtonView>(StationIds.linkButton).gone()
    }

    override fun showWebsiteAction(linkText: String) {
        findViewById<ActionsButtonView>(StationIds.linkButton).visible()
        findViewById<ActionsButtonView>(StationIds.linkButton).setActionImage(DrawableRes.ic_website)
        findViewById<ActionsButtonView>(StationIds.linkButton).setTitle(context.getString(StringRes.label_viewWebsite))
        findViewById<ActionsButtonView>(StationIds.linkButton).setSubtitle(linkText)
    }

    interface ActionsSectionListener {
        fun showVenueInfo(venueInfo: WsVenueInfo)
        fun showLinkText(linkText: String)
    }

    /**
     * This override and the ones after it only call the superclass; no state of this view changes
     * in them.
     */
    override fun F(owner: LifecycleOwner) {
        super.F(owner)
    }

    override fun H(owner: LifecycleOwner) {
        super.H(owner)
    }

    override fun P(owner: LifecycleOwner) {
        super.P(owner)
    }

    override fun Q(owner: LifecycleOwner) {
        super.Q(owner)
    }

    override fun s0(owner: LifecycleOwner) {
        super.s0(owner)
    }
}
