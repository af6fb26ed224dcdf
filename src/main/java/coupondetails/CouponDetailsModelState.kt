/*
 * Holds the whole coupon details screen state as one immutable data class. Every change is a copy.
 * The coupon, dialog flags, phone entry, qualifying products and list and cart contents all live
 * here. Through ViewStateMapper, the shared common state and child view state can be swapped in
 * without touching the screen's own fields.
 */
package coupondetails

import app.config.LoyaltyConfiguration
import app.events.ViewStateMapper
import app.cart2.ShoppingCartItem
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.coupons.model.StatefulCoupon
import promotions.Product as Product2
import store.detail.model.StoreDetail
import kmp.ListFactory

/**
 * Model state of the coupon details page.
 */
data class CouponDetailsModelState(
    override val commonState: CommonState,
    val childrenViewState: CommonViewState,
    val loyaltyConfig: LoyaltyConfiguration,
    val couponId: String,
    val storeDetail: StoreDetail? = null,
    val couponDetails: StatefulCoupon?,
    val showLogInDialog: Boolean,
    val showPhoneRequiredDialog: Boolean,
    val currentPhoneNumber: String?,
    val invalidPhoneNumber: Boolean,
    val qualifyingProductsEnabled: Boolean,
    val qualifyingProductsSectionVisible: Boolean = false,
    val qualifyingProducts: List<Product2> = emptyList(),
    val shoppingListIds: KmpList<String> = ListFactory.of(),
    val productIds: List<String> = emptyList(),
    val screenAttributes: Map<String, String> = emptyMap(),
    val toastAlertViewState: ToastAlertViewState? = null,
    val showAppRatingDialog: Boolean,
    val isRebate: Boolean,
    val isCashbackEmailSet: Boolean?,
    val authenticated: Boolean,
    val storeLocatorEnabled: Boolean = true,
    val shoppingCartItems: KmpList<ShoppingCartItem> = ListFactory.of(),
) : ViewStateMapper<CouponDetailsModelState> {
    /**
     * Nothing separate is stored here. It always returns childrenViewState, so replacing
     * childrenViewState through copy or mapViewState also changes what this property reports.
     */
    override val commonViewState: CommonViewState get() = childrenViewState

    /**
     * This builds a new instance with copy and replaces only these two fields. Every screen field,
     * such as couponId, couponDetails or shoppingCartItems, carries over unchanged.
     */
    override fun mapViewState(
        commonState: CommonState,
        childrenViewState: CommonViewState,
    ) = copy(commonState = commonState, childrenViewState = childrenViewState)
}
