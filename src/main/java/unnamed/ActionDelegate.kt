package unnamed

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** The screen's action buttons (the pay services' button items): the page showing puts up its own. */
interface ActionDelegate {
    fun pushAction(actions: List<MobileOrchestrationApi.WalletBannerItem>)
}
