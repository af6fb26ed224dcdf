/*
 * Holds the raw category ids and the selected id, which the view model turns into view state.
 */
package deals

import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import errors.LoadingError

/**
 * Categories start empty and the selection starts as the id "All".
 */
data class DealsCategoriesModelState(
  override val commonState: CommonState = CommonState(),
  val categories: List<String> = emptyList(),
  val selectedCategoryId: String? = "All",
  val loadingError: LoadingError? = null
) : ModelState<DealsCategoriesModelState> {

  /**
   * Replaces only the common state, keeping the categories and the selection.
   */
  override fun withCommonState(commonState: CommonState): DealsCategoriesModelState {
    return copy(commonState = commonState)
  }
}
