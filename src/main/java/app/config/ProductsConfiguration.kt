package app.config

/**
 * A data class, so equals, hashCode and copy cover every property, including the nested flag icon
 * settings. All feature toggles default to off, and the preview grid defaults to 10 products.
 */
data class ProductsConfiguration(
    /**
     * When disabled, products will show without pricing (sale price) displayed.
     */
    val productPricingEnabled: Boolean = false,

    /**
     * When disabled, the coupons carousel will not show qualifying coupons.
     */
    val qualifyingCouponsEnabled: Boolean = false,


    /**
     * When disabled, product eligibilities are suppressed.
     */
    val productEligibilitiesEnabled: Boolean = false,

    /**
     * What is the root menu node for product categories.
     */
    val productCategoryMenuNodeId: String = "Product/RootCategoryId",

    /**
     * How many products to display in the preview grid.
     */
    val productCategoryPreviewSize: Int = 10,

    /**
     * Which product prices and attributes are shown as flag icons rather than text.
     */
    val flagIconConfiguration: FlagIconConfiguration = FlagIconConfiguration(),


    /**
     * Enables batch caching of products by category.
     */
    val productSearchCategoryBatchingEnabled: Boolean = false,
) {

    /**
     * Companion object providing factory methods for the `ProductsConfiguration` class.
     */
    companion object {

        /**
         * Creates default product configuration.
         *
         * @return A default `ProductsConfiguration` instance.
         */
        fun createDefault(): ProductsConfiguration = ProductsConfiguration()
    }
}
