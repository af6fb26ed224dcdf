/*
 * Screen state made of the category id from the arguments, the home store, the loaded subcategory
 * nodes and the shared load status.
 */
package subcategorylist

import app.events.ModelState
import app.taxonomy.model.TaxonomyNode
import com.caltano.platform.framework.mvi.CommonState
import store.detail.model.StoreDetail

data class SubcategoryListModelState(
    val categoryId: String = "",
    val storeDetail: StoreDetail? = null,
    val subcategories: List<TaxonomyNode> = emptyList(),
    override val commonState: CommonState = CommonState()
) : ModelState<SubcategoryListModelState> {

    /**
     * Lets the base model replace the shared state while keeping the other fields.
     */
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}
