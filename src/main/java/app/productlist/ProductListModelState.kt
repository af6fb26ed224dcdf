/*
 * Holds the immutable model state behind the product list: products, category, refine filters,
 * store detail, shopping list ids, cart items, screen attributes and dialog flags. Only
 * addToListEnabled and availableAtYourStoreFilterIsEnabled have no default, so every construction
 * must supply them.
 */
package app.productlist

import app.cart2.ShoppingCartItem
import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.objects.KmpList
import kmp.kmpListOf
import promotions.Product as Product2
import search.Flag
import search.ValueFilter
import store.detail.model.StoreDetail

data class ProductListModelState(
    override val commonState: CommonState = CommonState(),
    val products: List<Product2> = emptyList(),
    val addToListEnabled: Boolean,
    val categoryID: String = "",
    val showRefineSheet: Boolean = false,
    val availableAtYourStoreFilterIsEnabled: Boolean,
    val flags: List<Flag> = emptyList(),
    val valueFilters: List<ValueFilter> = emptyList(),
    val storeDetail: StoreDetail? = null,
    val shoppingListIds: KmpList<String> = kmpListOf(),
    val shoppingCartItems: KmpList<ShoppingCartItem> = kmpListOf(),
    val screenAttributes: Map<String, String> = mapOf(),
    val showLogInDialog: Boolean = false
) : ModelState<ProductListModelState> {
    /**
     * Satisfies ModelState by copying with only commonState replaced; every other field keeps its
     * current value.
     */
    override fun withCommonState(commonState: CommonState) = copy(
        commonState = commonState
    )
}
