/*
 * Defines the closed set of user interactions handled as EventMarker values. Payload-free actions
 * are data objects, and the others carry a query string or a product id.
 */
package search

import app.events.EventMarker

sealed class UiEvent : EventMarker {
    data class OnSearch(val query: String) : UiEvent()

    /**
     * Data objects are singletons, so each of these events has exactly one instance.
     */
    data object OnShowRefineSheetClick : UiEvent()

    data object OnRefineSheetDismissed : UiEvent()

    data object OnApplyFilters : UiEvent()

    data class OnAddToShoppingList(val productId: String) : UiEvent()

    data class OnRemoveFromShoppingList(val productId: String) : UiEvent()

    data class OnPressProductListItem(val productId: String) : UiEvent()

    data object OnLogInDialogDismissed : UiEvent()

    data object OnSignUpDialogActionClicked : UiEvent()

    data object OnHideResultsAndError : UiEvent()

    data class OnAddToCart(val productId: String) : UiEvent()
}
