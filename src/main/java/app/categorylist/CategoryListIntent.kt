/*
 * A category tap, identified only by its id, is the one user action handled here.
 */
package app.categorylist

import app.events.EventMarker

sealed class CategoryListIntent : EventMarker {
    data class OnUserPressedCategory(val categoryId: String) : CategoryListIntent()
}
