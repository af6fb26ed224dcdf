package app.deals3

import ads3.AdsViewModel
import app.events.ViewModel
import feature.currentstore.presentation.UsersCurrentStoreViewModel

/** The deals home's contract (written from `DefaultDealsHomeViewModel` and the deals module): its banners, ad slot and store row. */
interface DealsHomeViewModel : ViewModel<DealsHomeArguments, DealsHomeUserAction, DealsHomeViewState, DealsAction> {
    val headerBannerViewModel: AdsViewModel
    val mainDealsPageBannerViewModel: AdsViewModel
    val adsViewModel: AdsViewModel
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel

    fun sendIntent(intent: DealsHomeUserAction)
}
