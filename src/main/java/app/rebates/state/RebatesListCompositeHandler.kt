package app.rebates.state

import cashbackstatus.CashbackBalanceStatusViewModel
import loyalty.progress.ProgressTracker

/**
 * A rebates composite as its host sees it: the rebates list and cash back balance children it holds (the React
 * Native handlers send their intents to them). Written from the composite and the two widgets that implement it.
 */
interface RebatesListCompositeHandler {
    val rebatesListViewModel: ProgressTracker
    val cashbackBalanceStatusViewModel: CashbackBalanceStatusViewModel
}
