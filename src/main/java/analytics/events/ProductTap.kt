package analytics.events

/**
 * A tap on a product card (its body, list or cart button) in a product row or list, with where it sat and how it was
 * priced (written from its caller, `app.productcard.logProductTap`). A missing brand adds no key.
 */
data class ProductTap(
    val productId: String,
    val categoryId: String,
    val positionInCategory: Int,
    val isDiscountPrice: String,
    val promoName: String,
    val isSponsored: String,
    val tapType: String,
    val regularPrice: String,
    val brandId: String?,
    val isSponsoredFlag: String,
) : AnalyticsEvent(
    name = "product_tap",
    parameters = linkedMapOf(
        "productId" to productId,
        "categoryId" to categoryId,
        "positionInCategory" to positionInCategory.toString(),
        "isDiscountPrice" to isDiscountPrice,
        "promoName" to promoName,
        "isSponsored" to isSponsored,
        "tapType" to tapType,
        "regularPrice" to regularPrice,
        "isSponsoredFlag" to isSponsoredFlag,
    ).apply { brandId?.let { put("brandId", it) } },
)
