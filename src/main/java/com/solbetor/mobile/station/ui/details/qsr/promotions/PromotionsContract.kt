/*
 * Lists the calls a presenter makes on the promotions section: showing a venue's promotions,
 * choosing the rewards or the promotions title, loading images, opening deep links, and hiding or
 * showing parts.
 */
package com.solbetor.mobile.station.ui.details.qsr.promotions

import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion

/** The venue's promotions section ([PromotionsView]) as its presenter drives it. */
interface PromotionsContract {
    fun showPromotions(promotionsType: Int, venueId: Int, promotionsList: List<WsPromotion>)
    fun setRewardsTitle()
    fun setPromotionsTitle()
    /**
     * The deep link delegate comes with each call rather than being held by the view.
     */
    fun openDeepLink(linkUrl: String?, deepLinkDelegate: DeepLinkDelegate)
    fun loadPromotionImage(promotion: WsPromotion, id: Int?)
    fun hideTitle()
    fun showTitle()
    fun hideView()
    fun showView()
    fun onDestroy()
    fun setCurrentPromotion(indexOf: Int)
}
