package deals.restricted

import ads3.AdsViewModel
import app.events.ViewModel
import deals.DealsCategoriesViewModel
import dealsui.DealsListViewModel

/** The restricted deals home's contract: the categories row, the deals list and two ad slots. */
interface DealsHomeRestrictedViewModel :
    ViewModel<DealsHomeRestrictedArguments, DealsHomeRestrictedIntent, DealsHomeRestrictedViewState, DealsHomeRestrictedEvent> {
    val categoriesViewModel: DealsCategoriesViewModel
    val dealsListViewModel: DealsListViewModel
    val adsTopBannerViewModel: AdsViewModel
    val adsBottomBannerViewModel: AdsViewModel
}
