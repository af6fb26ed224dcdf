/*
 * Defines the single user intent: a tap on a deal category.
 */
package deals

import app.events.EventMarker
import deal.category.DealCategory2

sealed class DealsCategoriesAction : EventMarker {
  data class OnItemClick(var categoryUI: DealCategory2) : DealsCategoriesAction()
}
