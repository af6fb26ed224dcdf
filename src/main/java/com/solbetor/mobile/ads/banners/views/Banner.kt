/*
 * Wraps an ad view so callers can create, pause, resume and destroy it, while subclasses supply
 * the ad-network work through the abstract hooks. Each public lifecycle call runs the subclass
 * hook on the wrapped view first. It then wraps each direct child through the companion factory
 * and forwards the same call, so the call spreads down through nested recognized ad views.
 * Subclasses read and replace the wrapped view through getView and setView. The factory also maps
 * integer codes to AdSize values and to Banner subclasses.
 */
package com.solbetor.mobile.ads.banners.views

import android.view.View
import android.view.ViewGroup

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.LogUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView as PublisherAdView

import unnamed.AdBannerModel

abstract class Banner(private var view: View?) {
    /**
     * A new wrapper is built for every child on each call. A child whose wrapper reports UNKNOWN
     * is skipped, so its own children are never visited. Returns at once when the view is null or
     * not a ViewGroup.
     */
    private fun destroyChildren() {
        val viewGroup = view as? ViewGroup ?: return
        for (i in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)
            val childBanner = BannerFactory.createBannerForView(childView)
            if (childBanner.getBannerType() != BannerType.UNKNOWN) {
                childBanner.destroy()
            }
        }
    }

    private fun pauseChildren() {
        val viewGroup = view as? ViewGroup ?: return
        for (i in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)
            val childBanner = BannerFactory.createBannerForView(childView)
            if (childBanner.getBannerType() != BannerType.UNKNOWN) {
                childBanner.pause()
            }
        }
    }

    private fun resumeChildren() {
        val viewGroup = view as? ViewGroup ?: return
        for (i in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(i)
            val childBanner = BannerFactory.createBannerForView(childView)
            if (childBanner.getBannerType() != BannerType.UNKNOWN) {
                childBanner.resume()
            }
        }
    }

    abstract fun getBannerType(): BannerType

    abstract fun createAdView(adBannerModel: AdBannerModel): View

    abstract fun pauseBanner()

    abstract fun resumeBanner()

    abstract fun destroyBanner()

    protected fun getView(): View? = view

    protected fun setView(view: View?) {
        this.view = view
    }

    /**
     * Returns null instead of building a view when the data manager says ads are hidden, so
     * callers must handle a missing view.
     */
    fun createBannerView(adBannerModel: AdBannerModel): View? =
        if (ServiceLocator.component().dataManagerDelegate().shouldHideAds()) {
            null
        } else {
            createAdView(adBannerModel)
        }

    fun pause() {
        pauseBanner()
        pauseChildren()
    }

    fun resume() {
        LogUtils.log("BannerView", "resume: resuming banner ad of type ${getBannerType().javaClass.simpleName}")
        resumeBanner()
        resumeChildren()
    }

    fun destroy() {
        LogUtils.log("BannerView", "destroy: destroying banner ad of type ${getBannerType().javaClass.simpleName}")
        destroyBanner()
        destroyChildren()
    }

    enum class BannerType {
        DFP,
        AD_MOB,
        UNKNOWN
    }

    companion object BannerFactory {
        /**
         * Any code outside 0 to 3 falls back to AdSize.BANNER.
         */
        fun getAdSize(size: Int): AdSize = when (size) {
            0 -> AdSize.BANNER
            1 -> AdSize.MEDIUM_RECTANGLE
            2 -> AdSize.LARGE_BANNER
            3 -> AdSize.FLUID
            else -> AdSize.BANNER
        }

        /**
         * Codes other than 1, 2 and 21 yield UnknownBanner, and every banner made here starts with
         * no view.
         */
        fun createBanner(precedence: Int): Banner = when (precedence) {
            1 -> StationRatingView(null)
            2 -> FilterSectionView(null)
            21 -> OtherBanner(null)
            else -> UnknownBanner(null)
        }

        fun createBannerForView(view: View?): Banner = when (view) {
            null -> UnknownBanner(view)
            is AdView -> FilterSectionView(view)
            is PublisherAdView -> StationRatingView(view)
            else -> UnknownBanner(view)
        }
    }
}
