package com.solbetor.savings.walletbanner.items.progress

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** What a banner's progress view shows: the steps, the bar's percent, the completed mark. */
interface ProgressViewContract {
    fun renderProgressItems(progressItems: List<MobileOrchestrationApi.WalletBannerItem>)
    fun hideCompletionIcon()
    fun setProgressPercent(completePercent: Int)
    fun setCompleted(completed: Boolean)
    fun hideProgress()
}
