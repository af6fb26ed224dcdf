/*
 * Drives a full-screen rewards message and keeps its state in a view model, so the state carries
 * over when the owner is recreated. The presenter registers itself on the owner's lifecycle when
 * it is built. On create it copies the passed message into the view model only if none is stored
 * yet, then shows the rewards, the total points and the entry animation. Each button handler
 * reports the stored message as closed, tracks and opens any deep link, and then finishes. Page
 * changes record the current page and, once onMessageShown has run, log which reward was scrolled
 * to.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.solbetor.mobile.analytics.events.ToastMessageCallToActionClickedEvent
import com.solbetor.mobile.analytics.events.ToastMessageScrolledToRewardEvent
import com.solbetor.mobile.common.entities.responses.v3.WsReward
import com.solbetor.mobile.common.entities.responses.v3.WsTotalPoints
import com.solbetor.mobile.common.utils.TextFormatUtil

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class FullScreenMessagePresenter(
    private val delegate: FullScreenMessageView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val message: LargeMessage?,
    private val analyticsSource: AnalyticsSource,
    viewModelDelegate: ViewModelDelegate,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, ViewPager.OnPageChangeListener {

    /**
     * Resolved lazily, so the view model is fetched the first time it is read, not at
     * construction.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(FullScreenMessageViewModel::class.java) as FullScreenMessageViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // If the view model already holds a message, the passed one is ignored and the stored page
        // and animation flags carry over.
        if (viewModel.getLargeMessage() == null) {
            loadMessage()
        }
        // This still runs after loadMessage finishes on a null message. With no rewards message
        // stored, the rewards are skipped and the total points are hidden.
        refresh()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    fun onRedeemClicked() {
        handleCallToAction(message?.getChallengeAndPriceRewardsMessage()?.redeemPointsButton?.targetUri)
    }

    fun onCloseClicked() {
        showMessage()
        delegate.finish()
    }

    fun onButtonClicked() {
        handleCallToAction(message?.getChallengeAndPriceRewardsMessage()?.button?.targetUri)
    }

    fun showPage(index: Int) {
        delegate.scrollToPage(index)
    }

    fun onMessageShown() {
        viewModel.setRewardsAnimated(true)
        viewModel.setMessageShown(true)
    }

    private fun showMessage() {
        viewModel.getLargeMessage()?.let {
            delegate.onMessageClosed(it)
        }
    }

    private fun refresh() {
        showRewards(viewModel.getRewardsMessage()?.rewardList)
        showTotalPoints(viewModel.getRewardsMessage()?.totalPoints)

        // The flag is cleared after animating, so a later refresh on the same view model shows the
        // screen without animation.
        if (viewModel.shouldAnimateIn()) {
            delegate.animateIn()
            viewModel.setShouldAnimateIn(false)
        } else {
            delegate.showWithoutAnimation()
        }
    }

    private fun loadMessage() {
        if (message == null) {
            delegate.finish()
        } else {
            viewModel.setLargeMessage(message)
            viewModel.setRewardsMessage(viewModel.getLargeMessage()?.getChallengeAndPriceRewardsMessage())
        }
    }

    private fun handleCallToAction(deepLinkUrl: String?) {
        showMessage()
        deepLinkUrl?.let {
            trackCallToAction(it)
            delegate.openDeepLink(it)
        }
        delegate.finish()
    }

    private fun trackRewardScrolled(position: Int) {
        // position must lie within the reward list, because get is not bounds-checked here. Null
        // or empty reward types are not logged.
        val rewardType = viewModel.getRewardsMessage()?.rewardList?.get(position)?.rewardType
        if (!rewardType.isNullOrEmpty()) {
            analyticsDelegate.logEvent(
                ToastMessageScrolledToRewardEvent(
                    analyticsSource,
                    "Gesture",
                    rewardType
                )
            )
        }
    }

    private fun trackCallToAction(deepLinkURL: String) {
        analyticsDelegate.logEvent(
            ToastMessageCallToActionClickedEvent(
                analyticsSource,
                "Button",
                deepLinkURL,
                message?.getMessageId() ?: ""
            )
        )
    }

    private fun showRewards(rewardList: List<WsReward>?) {
        rewardList?.let {
            delegate.setRewards(it, viewModel.getCurrentPage())

            // Rewards animate only until onMessageShown sets the animated flag. After that they
            // are placed at the saved page without animation.
            if (!viewModel.isRewardsAnimated()) {
                delegate.animateRewards(it)
            }
        }
    }

    private fun showTotalPoints(totalPoints: WsTotalPoints?) {
        totalPoints?.let {
            // Before the animated flag is set, the total animates. After that, the formatted after
            // value is shown at once. A null total hides the view.
            if (!viewModel.isRewardsAnimated()) {
                delegate.animateTotalPoints(it)
            } else {
                val pointsString = TextFormatUtil.formatNumberString(it.after)
                delegate.setTotalPointsText(pointsString)
            }
        } ?: delegate.hideTotalPoints()
    }

    override fun onPageSelected(position: Int) {
        viewModel.setCurrentPage(position)

        // Page changes before onMessageShown are stored but not tracked.
        if (viewModel.isMessageShown()) {
            trackRewardScrolled(position)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
