/*
 * Holds immutable model state: the product, the list and e-commerce flags, the cart item, store
 * detail and log-in dialog visibility; updates produce new copies.
 */
package product.core

import app.cart2.ShoppingCartItem
import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import promotions.Product as Product2
import store.detail.model.StoreDetail

/**
 * Only addToListEnabled and ecomEnabled lack defaults, so every construction must supply those
 * two.
 */
public data class IxmeTorModelState(
    public override val commonState: CommonState = CommonState(),
    val product: Product2? = null,
    val addToListEnabled: Boolean,
    val isAddedToShoppingList: Boolean = false,
    val ecomEnabled: Boolean,
    val shoppingCartItem: ShoppingCartItem? = null,
    val storeDetail: StoreDetail? = null,
    /**
     * Whether the log in dialog should be shown.
     */
    val showLogInDialog: Boolean = false,
) : ModelState<IxmeTorModelState> {
    override fun withCommonState(commonState: CommonState): IxmeTorModelState {
        return copy(commonState = commonState)
    }
}
