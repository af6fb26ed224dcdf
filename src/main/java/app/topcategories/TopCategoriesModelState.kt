/*
 * Holds the screen's immutable state: requested category ids, loaded categories and the current
 * store, plus shared common state.
 */
package app.topcategories

import app.events.ModelState
import app.taxonomy.model.TaxonomyNode
import com.caltano.platform.framework.mvi.CommonState
import store.detail.model.StoreDetail

/**
 * MVI - Model State
 *
 */
data class TopCategoriesModelState(
  val categoryIds: List<String> = emptyList(),
  val topCategories: List<TaxonomyNode> = emptyList(),
  val storeDetail: StoreDetail? = null,
  override val commonState: CommonState = CommonState(),
) : ModelState<TopCategoriesModelState> {

  /**
   * Returns a copy with only the common state replaced, leaving all other fields unchanged.
   */
  override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)

}
