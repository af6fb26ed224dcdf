/*
 * Lists the user actions on the category screen as EventMarker values; OnViewAllClicked carries
 * the category's id and name, and the others carry only a product id.
 */
package category.ui

import app.events.EventMarker

public sealed class UiEvent : EventMarker {

    public data class OnProductClick(val productId: String) : UiEvent()

    public data class OnAddToListClick(val productId: String) : UiEvent()

    public data class OnRemoveFromListClick(val productId: String) : UiEvent()

    public data class OnViewAllClicked(
        val categoryId: String,
        val categoryName: String
    ) : UiEvent()
}
