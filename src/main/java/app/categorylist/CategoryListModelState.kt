/*
 * Holds the category list's model state: loaded taxonomy nodes, the current home store and shared
 * common state. withCommonState swaps only that last part through copy and keeps the categories
 * and store.
 */
package app.categorylist

import app.events.ModelState
import app.taxonomy.model.TaxonomyNode
import com.caltano.platform.framework.mvi.CommonState
import store.detail.model.StoreDetail

data class CategoryListModelState(
    val productCategories: List<TaxonomyNode> = emptyList(),
    val storeDetail: StoreDetail? = null,
    override val commonState: CommonState = CommonState(),
) : ModelState<CategoryListModelState> {
    override fun withCommonState(commonState: CommonState): CategoryListModelState {
        return copy(commonState = commonState)
    }
}
