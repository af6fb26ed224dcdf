/*
 * Hosts three FloatingAdView slots (top, middle and bottom), inflated into this frame at
 * construction, and serves as the view side of a presenter. Lifecycle calls from outside (start,
 * stop, pause, resume, refresh) go straight to the injected presenter. The presenter calls back
 * through FloatingAdContainerContract to show, refresh or release a given slot. Each slot is
 * looked up by id on every call rather than cached. Tag-based calls route one screen tag to a
 * fixed slot: home to top, find-gas to middle, map to bottom.
 */
package com.solbetor.mobile.ads.floating

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.MainTags

import javax.inject.Inject

import unnamed.AdsIds
import unnamed.AdsLayouts
import unnamed.ViewBinder

class FloatingAdContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), FloatingAdContainerContract, Refreshable {

    /**
     * Injected from outside; every method that forwards to the presenter fails with an
     * uninitialized-property error if it runs before injection.
     */
    @Inject
    internal lateinit var presenter: FloatingAdContainerPresenter

    init {
        LayoutInflater.from(context).inflate(AdsLayouts.floatingAdContainer, this, true)
        ViewBinder.bind(this)
        // Lets the slots draw into this frame's padding area.
        clipToPadding = false
    }

    fun startAds() {
        presenter.start()
    }

    /**
     * Resets each slot, which destroys its ad view, removes it and hides the slot; destroyAllAds
     * does the same work.
     */
    fun pauseAllAds() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).reset()
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).reset()
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).reset()
    }

    fun resumeAllAds() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).loadAdView()
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).loadAdView()
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).loadAdView()
    }

    fun destroyAllAds() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).reset()
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).reset()
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).reset()
    }

    /**
     * Only pauses and hides the bottom slot; its ad view stays attached, so showBottomBanner can
     * bring it back.
     */
    override fun releaseBottomAd() {
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).hideAdView()
    }

    fun stopPresenter() {
        presenter.stop()
    }

    override fun refreshMiddleBanner() {
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).refresh()
    }

    override fun showTopBanner() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).showAdView()
    }

    override fun refreshTopBanner() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).refresh()
    }

    override fun showMiddleBanner() {
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).showAdView()
    }

    override fun refreshBottomBanner() {
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).refresh()
    }

    override fun showFindGasBanner() {
        findViewById<FloatingAdView>(AdsIds.middleFloatingAd).showForTag(MainTags.FIND_GAS.tag)
    }

    override fun showBottomBanner() {
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).showAdView()
    }

    override fun showHomeBanner() {
        findViewById<FloatingAdView>(AdsIds.topFloatingAd).showForTag(MainTags.HOME.tag)
    }

    override fun showMapBanner() {
        findViewById<FloatingAdView>(AdsIds.bottomFloatingAd).showForTag(MainTags.MAP.tag)
    }

    fun pausePresenter() {
        presenter.pause()
    }

    fun resumePresenter() {
        presenter.resume()
    }

    override fun refresh() {
        presenter.refresh()
    }
}
