/*
 * Holds the model state for the VelneRo list: title, products, shopping list ids, optional store
 * detail and cart items. Each field defaults to empty or null, and withCommonState lets shared
 * code swap the common part.
 */
package velnero

import app.cart2.ShoppingCartItem
import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.objects.KmpList
import kmp.ListFactory
import promotions.Product as Product2
import store.detail.model.StoreDetail

/**
 * Defines the state of the model which somewhat mirrors the viewstate.
 *
 */
data class VelneRoModelState(
    override val commonState: CommonState = CommonState(),
    val title: String = "",
    val products: List<Product2> = emptyList(),
    val shoppingListIds: List<String> = emptyList(),
    val storeDetail: StoreDetail? = null,
    val shoppingCartItems: KmpList<ShoppingCartItem> = ListFactory.of(),
) : ModelState<VelneRoModelState> {
    /**
     * Returns a copy in which only commonState is replaced.
     */
    override fun withCommonState(commonState: CommonState) = copy(commonState = commonState)
}
