package com.solbetor.savings.walletbanner.items.progress

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItem
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.WalletBannerItemType

/**
 * A banner's progress: its steps (PROGRESS_ITEM items, in order) and its bar (a PROGRESS_BAR item whose text is the
 * percent done, "60" or "60%"); at 100 the completed mark shows. Without a bar, neither bar nor mark shows.
 */
class ProgressPresenter(private val view: ProgressViewContract) {
    fun bind(items: List<WalletBannerItem>) {
        val steps = items.filter { it.type == WalletBannerItemType.PROGRESS_ITEM }
        if (steps.isNotEmpty()) view.renderProgressItems(steps)
        val percent = items.firstOrNull { it.type == WalletBannerItemType.PROGRESS_BAR }?.text?.trim()?.removeSuffix("%")?.toIntOrNull()
        if (percent == null) {
            view.hideProgress()
            view.hideCompletionIcon()
        } else {
            view.setProgressPercent(percent.coerceIn(0, 100))
            view.setCompleted(percent >= 100)
        }
    }
}
