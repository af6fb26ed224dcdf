/*
 * Defines the closed set of actions the product list can emit, each also an EventMarker. Because
 * the class is sealed, a `when` over ProductListAction can cover every case without an else
 * branch.
 */
package app.productlist

import app.events.EventMarker

sealed class ProductListAction : EventMarker {
    /**
     * Actions about one product carry its id as a String; the data objects carry no payload.
     */
    data class OnProductListItemClick(val productId: String) : ProductListAction()
    data object OnShowRefineSheetClick : ProductListAction()
    data object OnRefineSheetDismissed : ProductListAction()
    data object OnApplyFilters : ProductListAction()
    data class OnAddToShoppingListClick(val productId: String) : ProductListAction()
    data class OnRemoveFromShoppingListClick(val productId: String) : ProductListAction()
    data object OnSignUpDialogActionClicked : ProductListAction()
    data object OnLogInDialogDismissed : ProductListAction()
    data class OnAddToCartTapped(val productId: String) : ProductListAction()
}
