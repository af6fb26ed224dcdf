/*
 * Declares the category list's internal event, with a search press as its only case.
 */
package app.categories

import app.events.EventMarker

sealed class CategoryListEvent : EventMarker {
    data object OnSearchPressed : CategoryListEvent()
}
