/*
 * Carries the clicked category outward, sent only when the selection changes.
 */
package deals

import app.events.ExternalEvent
import deal.category.DealCategory2

sealed class DealsCategoriesEffect : ExternalEvent {
  data class DealCategorySelected(val categoryUI: DealCategory2) : DealsCategoriesEffect()
}
