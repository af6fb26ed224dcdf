package com.solbetor.ui.messages.challengeandpricerewards.largedialog

import com.solbetor.mobile.analytics.events.ToastMessageCallToActionClickedEvent
import com.solbetor.mobile.common.utils.TextFormatUtil
import unnamed.AnalyticsDelegate
import unnamed.MessageBus

/**
 * The full-screen dialog of a first price report (written from the screen's calls): the message's header, the first
 * reward's points, image and description, and its button, each shown only when given; the button opens its link
 * (logged) and closes; the other button closes; a closed message is done with (the message bus shows the next).
 */
class PriceReportPresenter(private val view: PriceReportView, private val analyticsDelegate: AnalyticsDelegate) {
    private var message: SimpleMessage? = null
    private var analyticsContext: String? = null

    fun getAnalyticsContext() = analyticsContext

    fun initialize(message: SimpleMessage?, analyticsContext: String?) {
        this.message = message
        this.analyticsContext = analyticsContext
        view.hideAllViews()
        val rewards = message?.challengeAndPriceRewardsMessage ?: return view.close()
        rewards.header?.takeIf { it.isNotBlank() }?.let { view.showHeader(it) }
        val reward = rewards.rewardList?.firstOrNull()
        if (reward != null && reward.pointsEarned > 0) view.showTitle("+" + TextFormatUtil.formatNumberString(reward.pointsEarned)) else view.hideTitle()
        reward?.imageUrl?.takeIf { it.isNotBlank() }?.let { view.showImage(it) }
        reward?.description?.takeIf { it.isNotBlank() }?.let { view.showDescription(it) }
        rewards.button?.text?.takeIf { it.isNotBlank() }?.let { view.showButtonText(it) }
    }

    fun onPriceReportButtonClicked() {
        message?.challengeAndPriceRewardsMessage?.button?.targetUri?.takeIf { it.isNotBlank() }?.let {
            analyticsDelegate.logEvent(ToastMessageCallToActionClickedEvent(view.analyticsSource, "Button", it, message?.messageId ?: ""))
            view.openDeepLink(it)
        }
        view.close()
    }

    fun onSecondaryButtonClicked() = view.close()

    fun onFinish() {
        message?.let { MessageBus.getInstance().dismiss(it) }
    }
}
