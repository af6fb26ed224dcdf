/*
 * Enumerates the events the deals list accepts as a sealed hierarchy, so handlers can match every
 * case exhaustively.
 */
package com.caltano.platform.feature.deals.presentation.dealslist

import deal.category.DealCategory2
import app.events.EventMarker

sealed class DealsListAction : EventMarker {
    data class OnDealClicked(val id: String) : DealsListAction()
    /**
     * Has no payload, so one shared instance represents every click.
     */
    data object OnViewAllClicked : DealsListAction()
    data class OnStoreIdChanged(val storeId: String) : DealsListAction()
    data class DidUpdateCoordinates(val latitude: Double, val longitude: Double) : DealsListAction()
    data class OnDealCardVisible(val dealId: String) : DealsListAction()
    data class CategorySelected(val category: DealCategory2) : DealsListAction()
}
