/*
 * Implements one ad slot that its presenter drives through FloatingAdContract. bindAdModel builds
 * the ad view via AdBannerHelper, and attachAdView adds it as the frame's content. showAdView and
 * hideAdView resume or pause the ad while toggling this frame's visibility, and clearAdViews
 * destroys it and empties the frame. The adView field is the state all these steps share, while
 * tag selection and refresh go back to the presenter.
 */
package com.solbetor.mobile.ads.floating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.DisplayUtils
import com.solbetor.mobile.common.utils.ViewUtils

import javax.inject.Inject

import unnamed.AdBannerModel
import unnamed.AdBannerHelper
import unnamed.ViewBinder

class FloatingAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet ? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), FloatingAdContract, Refreshable {

    @Inject
    internal lateinit var presenter: FloatingAdPresenter
    @Inject
    internal lateinit var displayUtils: DisplayUtils
    /**
     * Null until bindAdModel runs; helper calls are still handed it while null, and attachAdView
     * skips the add.
     */
    private var adView: View? = null

    init {
        ViewBinder.bind(this)
        clipToPadding = false
    }

    override fun showAdView() {
        AdBannerHelper.resume(adView)
        ViewUtils.show(this)
    }

    override fun hideAdView() {
        AdBannerHelper.pause(adView)
        ViewUtils.hide(this)
    }

    override fun isLandscape() = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    override fun clearAdViews() {
        AdBannerHelper.destroy(adView)
        removeAllViews()
        ViewUtils.hide(this)
    }

    override fun bindAdModel(adBannerModel: AdBannerModel, shouldStartGone: Boolean) {
        // shouldStartGone hides the new ad view itself, not this frame.
        adView = AdBannerHelper.create(adBannerModel, false).also { if (shouldStartGone) ViewUtils.hide(it) }
    }

    override fun isConnected(): Boolean {
        return NetworkUtils(context).isConnected()
    }

    override fun attachAdView() {
        adView?.let {
            // Full width, with height taken from the ad view's own content.
            addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun reset() {
        clearAdViews()
    }

    fun loadAdView() {
        AdBannerHelper.resume(adView)
    }

    fun pauseAdView() {
        AdBannerHelper.pause(adView)
    }

    fun showForTag(currentTag: String) {
        presenter.onTagSelected(currentTag)
    }

    override fun refresh() {
        presenter.refresh()
    }
}
