/*
 * Holds what the screen renders: the category list, the selected entry (null if no item matches),
 * and the common view state.
 */
package deals

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import deal.category.DealCategory2

data class DealsCategoriesViewState(
  override val commonViewState: CommonViewState = CommonViewState(),
  val categories: List<DealCategory2> = emptyList(),
  val selectedCategoryUI: DealCategory2? = null
) : CommonViewStateHolder<DealsCategoriesViewState>
