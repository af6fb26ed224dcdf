/*
 * Lists the analytics events the category screen emits as ExternalEvent values, and sealing the
 * hierarchy lets a when over them be exhaustive.
 */
package category.ui

import app.cart2.ShoppingCartItem
import app.events.ExternalEvent
import app.product.ProductAttributes
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

public sealed class AnalyticsEvent : ExternalEvent {

    /**
     * Private constructor properties still count in the generated equals, hashCode and toString,
     * so two events with equal fields compare equal, but code outside the class cannot read those
     * fields.
     */
    public data class DidSelectAd(
        private val adActionName: String,
        private val adActionTarget: String,
        private val adActionType: AdActionType
    ) : AnalyticsEvent()

    public data class DidClickProduct(val productId: String) : AnalyticsEvent()

    public data class DidAddToList(val productAttributes: ProductAttributes) : AnalyticsEvent()

    public data class DidRemoveFromList(val productId: String, private val productTitle: String) : AnalyticsEvent()

    public data class DidAddToCart(private val productId: String) : AnalyticsEvent()

    public data class DidChangeCartQuantity(
        private val cartItem: ShoppingCartItem,
        private val action: QuantityAction
    ) : AnalyticsEvent()

    public data class DidClickViewAll(
        val categoryId: String,
        val categoryName: String
    ) : AnalyticsEvent()
}
