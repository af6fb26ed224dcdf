/*
 * Defines the single intent: the user selecting a top category by id.
 */
package app.topcategories

import app.events.EventMarker

/**
 * MVI Intents
 *
 */
sealed class TopCategoriesIntent : EventMarker {
  data class OnTopCategorySelected(val categoryId: String) : TopCategoriesIntent()
}
