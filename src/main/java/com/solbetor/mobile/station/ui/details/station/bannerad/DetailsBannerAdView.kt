/*
 * Hosts a single banner ad inside an inflated layout and carries out the view commands that its
 * injected presenter issues. loadAd builds an ad model, takes any previous banner out of the
 * placeholder, destroys it and creates a new one. attachAdView then either adds that banner to the
 * placeholder, centred, or clears and hides the ad container when there is none. Pause, resume and
 * destroy are forwarded to AdBannerHelper with the current banner.
 */
package com.solbetor.mobile.station.ui.details.station.bannerad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.solbetor.mobile.common.entities.Ad
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.PlaceholderHelper
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

import javax.inject.Inject

import unnamed.AdBannerHelper
import unnamed.AdBannerModel
import unnamed.EventDetailsMap
import unnamed.ViewBinder

class DetailsBannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    LinearLayout(context, attrs, defStyle), FilterSectionView {

    /**
     * Both fields are lateinit and set by injection; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: DetailsBannerAdPresenter
    @Inject
    internal lateinit var locationManagerDelegate: LocationManager2

    /**
     * Current banner; null before the first loadAd and after destroyAd.
     */
    private var bannerAdView: View? = null

    init {
        LayoutInflater.from(context).inflate(StationLayouts.bannerAd, this, true)
        ViewBinder.bind(this)
    }

    override fun hideAdView() {
        ViewUtils.hide(bannerAdView)
    }

    override fun showAdView() {
        ViewUtils.show(bannerAdView)
    }

    override fun clearAdContainer() {
        (findViewById<View>(StationIds.adContainer) as LinearLayout).removeAllViews()
    }

    override fun pauseAd() {
        AdBannerHelper.pause(bannerAdView)
    }

    override fun loadAd(ad: Ad, customTargeting: EventDetailsMap<String, String>) {
        val builder = AdBannerModel.Builder()
        // The presenter is registered as the listener for the banner's callbacks.
        builder.setListener(presenter)
        builder.setAd(ad)
        builder.setAdSize(ad.adSize)
        builder.setLocation(locationManagerDelegate.location)
        builder.setCustomTargeting(customTargeting)
        val adBannerModel = builder.build()

        // The old banner must be removed from the placeholder here, because destroyAd clears the
        // only reference to it.
        bannerAdView?.let { (findViewById<View>(StationIds.adPlaceholder) as? RelativeLayout)?.removeView(it) }
        destroyAd()
        // The new banner is created but not added to the hierarchy; attachAdView must follow to
        // put it on screen.
        bannerAdView = AdBannerHelper.create(adBannerModel, false)
    }

    override fun showPlaceholder() {
        PlaceholderHelper.show(findViewById<View>(StationIds.adPlaceholder))
    }

    override fun showAdContainer() {
        ViewUtils.show(findViewById<LinearLayout>(StationIds.adContainer))
    }

    override fun hideAdContainer() {
        ViewUtils.hide(findViewById<LinearLayout>(StationIds.adContainer))
    }

    override fun attachAdView() {
        // With no banner, the container is emptied and hidden, so no blank space remains.
        if(bannerAdView == null) {
            clearAdContainer()
            hideAdContainer()
        } else {
            // Full width, height wrapped to the ad, centred in the placeholder.
            val lpParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lpParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            (findViewById<View>(StationIds.adPlaceholder) as? RelativeLayout)?.addView(bannerAdView, lpParams)
        }
    }

    override fun destroyAd() {
        AdBannerHelper.destroy(bannerAdView)
        // Clearing the reference means later pause, resume or attach calls see no banner.
        bannerAdView = null
    }

    override fun resumeAd() {
        AdBannerHelper.resume(bannerAdView)
    }
}
