/*
 * Holds a category preview's state: the category's identity, display flags, total and preview
 * products, optional ad placement and store detail, and the user's shopping list and cart entries.
 * It implements ViewStateMapper by exposing childrenViewState as its commonViewState and by
 * returning a copy with new common and child view states.
 */
package category.ui

import app.batcher.CountedKey
import app.cart2.ShoppingCartItem
import app.events.ViewStateMapper
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import kmp.ListFactory
import promotions.Product
import store.detail.model.StoreDetail

data class CategoryPreviewModelState(
    override val commonState: CommonState = CommonState(),
    val childrenViewState: CommonViewState = CommonViewState(),
    val categoryId: String = "",
    val categoryName: String = "",
    val adCategoryId: String? = null,
    val screenName: String = "",
    val placementId: String = "",
    val showViewAll: Boolean = false,
    val showProductsCount: Boolean = false,
    val productsTotalCount: Int = 0,
    val previewProducts: List<Product> = emptyList(),
    val adPlacementViewState: SwiftlyAdPlacementViewState? = null,
    val storeDetail: StoreDetail? = null,
    val productShareStrategy: CountedKey? = null,
    val shoppingListIds: KmpList<String> = ListFactory.kmpListOf(),
    val shoppingCartItems: KmpList<ShoppingCartItem> = ListFactory.kmpListOf()
) : ViewStateMapper<CategoryPreviewModelState> {
    /**
     * This is not a separate field: it always reads childrenViewState, so replacing that property
     * also changes this one.
     */
    override val commonViewState: CommonViewState
        get() = childrenViewState

    override fun mapViewState(
        common: CommonState,
        childrenViewState: CommonViewState
    ): CategoryPreviewModelState {
        // copy keeps every other field and leaves the receiver unchanged, so callers must use the
        // returned instance.
        return copy(
            commonState = common,
            childrenViewState = childrenViewState
        )
    }
}
