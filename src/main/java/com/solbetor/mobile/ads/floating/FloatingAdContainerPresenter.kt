package com.solbetor.mobile.ads.floating

import com.solbetor.mobile.common.interfaces.Refreshable
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.ui.backstack.BackstackManager
import com.solbetor.ui.backstack.ContentStateMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Drives [FloatingAdContainerView]'s three slots from the main screen's content stack (written from the view's
 * calls): once started, the content on top picks its slot (home: top, station list: middle, map: bottom), whose own
 * [FloatingAdPresenter] asks for the tab's ad; leaving the map releases the bottom slot, which lies over the map.
 * While paused the stack's changes are not followed; resuming shows the current content's slot again (its presenter
 * asks again for an ad the slot no longer holds).
 */
class FloatingAdContainerPresenter(
    private val view: FloatingAdContainerContract,
    private val backstack: BackstackManager
) : ContentStateMonitor.TagChangeListener, Refreshable {

    private var started = false
    private var paused = false

    fun start() {
        if (started) return
        started = true
        backstack.addObserver(this)
        showBannerFor(backstack.currentTag)
    }

    fun stop() {
        started = false
        backstack.removeObserver(this)
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        if (started) showBannerFor(backstack.currentTag)
    }

    /** Asks the current content's slot for a new ad. */
    override fun refresh() {
        when (backstack.currentTag) {
            MainTags.HOME.tag -> view.refreshTopBanner()
            MainTags.FIND_GAS.tag -> view.refreshMiddleBanner()
            MainTags.MAP.tag -> view.refreshBottomBanner()
        }
    }

    /** The stack tells its listeners off the main thread; the slots are views. */
    override suspend fun onContentChanged(previousTag: String?, topTag: String?) = withContext(Dispatchers.Main) {
        if (!started || paused) return@withContext
        if (previousTag == MainTags.MAP.tag && topTag != MainTags.MAP.tag) view.releaseBottomAd()
        showBannerFor(topTag)
    }

    private fun showBannerFor(tag: String?) {
        when (tag) {
            MainTags.HOME.tag -> view.showHomeBanner()
            MainTags.FIND_GAS.tag -> view.showFindGasBanner()
            MainTags.MAP.tag -> view.showMapBanner()
        }
    }
}
