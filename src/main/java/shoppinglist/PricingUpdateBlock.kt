/*
 * Writes a product row with its pricing for one list. A Data pricing state supplies price,
 * promotion and template, an Error state supplies only the error, and any other state leaves all
 * of them null.
 */
package shoppinglist

import com.caltano.platform.feature.core.products.model.PricingTemplate
import app.product.ListItem
import promotions.PricingState

private class PricingUpdateBlock(
    private val product: ListItem.Product,
    private val database: Database,
    private val listId: String,
) : () -> Unit {
    override fun invoke() {
        val state = product.pricing
        // Null unless the state is Data, so every pricing field derived from it below becomes
        // null.
        val data = (state as? PricingState.Data)?.data
        database.productPricingDao().updateProductPricing(
            listId = listId,
            id = product.id,
            productId = product.productId,
            imageUrl = product.imageUrl,
            title = product.title,
            aisle = product.aisle,
            isSponsored = product.isSponsored,
            hasCoupons = product.hasCoupons,
            priceBeforePromo = data?.price,
            promo = data?.promotion?.promo,
            qualificationInfoOrStackedPromoText = when (data?.template) {
                // NewPrice and OnPromo store qualification info; a null template, as for non-Data
                // states, reaches the else branch.
                PricingTemplate.NewPrice, PricingTemplate.OnPromo -> data?.promotion?.qualificationInfo
                // StackedNewPrice reuses that column for the stacked promo text.
                PricingTemplate.StackedNewPrice -> data?.promotion?.stackedPromoText
                else -> null
            },
            validityInfo = data?.promotion?.validityInfo,
            template = data?.template,
            error = (state as? PricingState.Error)?.error,
            flag = product.flag,
        )
    }
}
