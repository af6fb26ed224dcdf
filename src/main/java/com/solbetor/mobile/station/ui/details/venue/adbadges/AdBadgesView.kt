/*
 * Shows up to four station ad badges and a background ad image from a presenter's view state.
 * After the layout is inflated and the presenter injected, render maps each nullable badge slot of
 * AdBadgesPresenter.ViewState onto one fixed badge view. A null slot hides that view; otherwise
 * the ad, station and location are bound to it and the presenter is set as its listener. The
 * image's visibility follows the no-pay flag.
 */
package com.solbetor.mobile.station.ui.details.venue.adbadges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.bind
import com.solbetor.mobile.common.utils.gone
import com.solbetor.mobile.common.utils.setBottomMargin
import com.solbetor.mobile.common.utils.visible
import com.solbetor.mobile.station.R as StationR
import com.solbetor.mobile.station.ui.details.station.StationDetailsAdBadge
import unnamed.ViewInjector
import javax.inject.Inject

class AdBadgesView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = attrs.styleAttribute) :
    LinearLayout(context, attrs, defStyle), FilterSectionView, androidx.lifecycle.LifecycleObserver {

    interface AdBadgesListener {
        fun showModal(modal: BadgeAdModalModel)
        fun onModalClosed()
    }

    /**
     * Filled by ViewInjector.inject in init, and reading it before that throws
     * UninitializedPropertyAccessException; each shown badge receives it as its listener.
     */
    @Inject
    internal lateinit var presenter: AdBadgesPresenter
    /**
     * Each accessor repeats findViewById on every read, so it can only find its badge after init
     * has inflated the layout into this view.
     */
    private val adBadgePrimary get() = findViewById<StationDetailsAdBadge>(StationR.id.adBadgePrimary)
    private val adBadgeSecondary get() = findViewById<StationDetailsAdBadge>(StationR.id.adBadgeSecondary)
    private val adBadgeTertiary get() = findViewById<StationDetailsAdBadge>(StationR.id.adBadgeTertiary)
    private val adBadgeQuaternary get() = findViewById<StationDetailsAdBadge>(StationR.id.adBadgeQuaternary)
    private val adBackgroundImageView get() = findViewById<android.widget.ImageView>(StationR.id.adBackgroundImageView)

    init {
        // Inflates with attachToRoot true so the badges become children of this LinearLayout; the
        // accessors above find nothing until this has run.
        LayoutInflater.from(context).inflate(StationR.layout.station_ad_badges_view, this, true)
        ViewInjector.inject(this)
        // The presenter.onModalClosed hookup is made only when the background image carries a
        // transition name; without one, no bind handler is attached here.
        if (ViewCompat.getTransitionName(adBackgroundImageView) != null) {
            adBackgroundImageView.bind(null) { presenter.onModalClosed() }
        }
    }

    /**
     * Slots map to views out of name order: first to primary, second to tertiary, third to
     * quaternary, fourth to secondary. For example, a state with only fourthAdBadge set hides the
     * other three badges and shows the secondary one, unless that slot's no-pay flag is set.
     */
    override fun render(viewState: AdBadgesPresenter.ViewState) {
        if (viewState.firstAdBadge == null) { 
            hidePrimaryBadge() 
        } else { 
            showPrimaryBadge(
                viewState.firstAdBadge.isNoPayBadgeAvailable,
                viewState.firstAdBadge.listAd,
                viewState.firstAdBadge.station,
                viewState.firstAdBadge.lastLocation
            ) 
        }

        if (viewState.secondAdBadge == null) { 
            hideTertiaryBadge() 
        } else { 
            showTertiaryBadge(
                viewState.secondAdBadge.listAd,
                viewState.secondAdBadge.station,
                viewState.secondAdBadge.lastLocation
            ) 
        }

        if (viewState.thirdAdBadge == null) { 
            hideQuaternaryBadge() 
        } else { 
            showQuaternaryBadge(
                viewState.thirdAdBadge.listAd,
                viewState.thirdAdBadge.station,
                viewState.thirdAdBadge.lastLocation
            ) 
        }

        if (viewState.fourthAdBadge == null) { 
            hideSecondaryBadge() 
        } else { 
            showSecondaryBadge(
                viewState.fourthAdBadge.isNoPayBadgeAvailable,
                viewState.fourthAdBadge.listAd,
                viewState.fourthAdBadge.station,
                viewState.fourthAdBadge.lastLocation
            ) 
        }

        // The background image follows noPayAdBadgeVisible on every render: true shows it and
        // false hides it.
        if (viewState.noPayAdBadgeVisible) { 
            showAdImage()
        } else if (!viewState.noPayAdBadgeVisible) { 
            hideAdImage()
        }
    }

    private fun hidePrimaryBadge() {
        adBadgePrimary.gone()
    }

    private fun hideSecondaryBadge() {
        adBadgeSecondary.gone()
    }

    private fun hideAdImage() {
        adBackgroundImageView.gone()
    }

    private fun hideTertiaryBadge() {
        adBadgeTertiary.gone()
    }

    private fun hideQuaternaryBadge() {
        adBadgeQuaternary.gone()
    }

    /**
     * The bottom margin is station_normal_margin when a no-pay badge is available and zero
     * otherwise, so each render replaces the margin left by the previous one.
     */
    private fun showPrimaryBadge(isNoPayBadgeAvailable: Boolean, listAd: WsListStationAd, station: WsStation, lastLocation: GPSLocation) {
        adBadgePrimary.visible()
        adBadgePrimary.setListener(presenter)
        adBadgePrimary.bindAd(listAd, station, lastLocation, false)
        if (isNoPayBadgeAvailable) {
            adBadgePrimary.setBottomMargin(resources.getDimensionPixelSize(StationR.dimen.station_normal_margin))
        } else {
            adBadgePrimary.setBottomMargin(0)
        }
    }

    /**
     * With isNoPayBadgeAvailable true the secondary badge is hidden even though ad data was
     * supplied, and its listener and ad are not rebound.
     */
    private fun showSecondaryBadge(isNoPayBadgeAvailable: Boolean, listAd: WsListStationAd, station: WsStation, lastLocation: GPSLocation) {
        if (isNoPayBadgeAvailable) {
            hideSecondaryBadge()
        } else {
            adBadgeSecondary.visible()
            adBadgeSecondary.setListener(presenter)
            adBadgeSecondary.bindAd(listAd, station, lastLocation, false)
        }
    }

    private fun showAdImage() {
        adBackgroundImageView.visible()
    }

    private fun showTertiaryBadge(listAd: WsListStationAd, station: WsStation, lastLocation: GPSLocation) {
        adBadgeTertiary.visible()
        adBadgeTertiary.setListener(presenter)
        adBadgeTertiary.bindAd(listAd, station, lastLocation, false)
    }

    private fun showQuaternaryBadge(listAd: WsListStationAd, station: WsStation, lastLocation: GPSLocation) {
        adBadgeQuaternary.visible()
        adBadgeQuaternary.setListener(presenter)
        adBadgeQuaternary.bindAd(listAd, station, lastLocation, false)
    }
}
