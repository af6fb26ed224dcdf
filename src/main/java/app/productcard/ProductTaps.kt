/*
 * Classifies pricing as promotional and logs product-tap analytics events. logProductTap finds the
 * tapped product in the list and derives its position, promotion and price fields, using
 * isPromoPrice for the discount flag. It then sends one ProductTap through the given logger.
 */
package app.productcard

import analytics.events.Logger
import analytics.events.ProductTap
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.feature.products.presentation.util.TapType
import promotions.PricingState
import promotions.Product as Product2

fun isPromoPrice(pricingState: PricingState?): Boolean {
    return when (pricingState) {

        is PricingState.Data -> {
            // This match covers every PricingTemplate value, so adding a new template value stops
            // this from compiling until it is classified.
            when (pricingState.data.template) {
                PricingTemplate.NewPrice,
                PricingTemplate.OnPromo,
                PricingTemplate.StackedNewPrice -> true

                PricingTemplate.RegPrice,
                PricingTemplate.Unavailable -> false
            }
        }

        else -> false
    }
}

fun logProductTap(
    productId: String,
    products: List<Product2>,
    categoryId: String,
    tapType: TapType,
    useSponsored: Boolean,
    sponsoredFlag: Boolean?,
    brandLandingPageId: String?,
    logger: Logger
) {
    val product = products.find { it.id == productId }
    // When no product has the id, product is null and indexOf returns -1, which is logged as the
    // position.
    val positionInCategory = products.indexOf(product)

    val promoName = product?.flag?.name ?: ""
    val isSponsored = product?.isSponsored.toString()
    val regularPrice = (product?.pricing as? PricingState.Data)?.data?.price ?: ""
    // "null" when the product or its pricing is missing
    val isDiscountPrice = product?.pricing?.let { isPromoPrice(it) }.toString()
    // Without useSponsored the field is logged as the string "null"; with it, a missing flag
    // becomes "false".
    val isSponsoredFlag = if (useSponsored) {
        sponsoredFlag ?: false
    } else {
        null
    }

    logger.log(
        ProductTap(
            productId = productId,
            categoryId = categoryId,
            positionInCategory = positionInCategory,
            isDiscountPrice = isDiscountPrice,
            promoName = promoName,
            isSponsored = isSponsored,
            tapType = tapType.value,
            regularPrice = regularPrice,
            brandId = brandLandingPageId,
            isSponsoredFlag = isSponsoredFlag.toString()
        )
    )
}
