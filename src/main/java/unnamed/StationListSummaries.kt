package unnamed

import com.solbetor.mobile.analytics.events.WalletTabEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.Search
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate

/** The search's kind as analytics name it ("Near Me", "Text", ...); "None" before the first search. */
val Search?.searchSummary: String get() = this?.mode?.toString() ?: "None"

/** The sort as analytics name it. */
val FilteringUtilsDelegate.ActiveFilters.filterSummary: String
    get() = when {
        smartSort || sortType == FilteringUtilsDelegate.SORT_SMART -> "Smart"
        sortType == FilteringUtilsDelegate.SORT_PRICE -> "Price"
        else -> "Distance"
    }

/** The wallet tab was opened, with the wallet's state. */
fun walletEvent(source: AnalyticsSource, uiSource: String, walletUtilsDelegate: WalletUtilsDelegate) =
    WalletTabEvent(source, uiSource, walletUtilsDelegate.getWalletAnalyticsLabel())
