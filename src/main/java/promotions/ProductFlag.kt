/*
 * Pairs a flag name with its display text; each is-check compares the name to one fixed string, so
 * any other name makes all four false.
 */
package promotions

data class ProductFlag(
    val name: String,
    val displayText: String
) {
    fun isAttribute() = name == Attribute
    fun isCurrency() = name == Currency
    fun isLoyalty() = name == Loyalty
    fun isSale() = name == Sale

    companion object {
        /**
         * Matching is exact and case-sensitive, so "productsale" is not treated as a sale.
         */
        private const val Attribute = "ProductAttribute"
        private const val Currency = "ProductCurrency"
        private const val Loyalty = "ProductLoyalty"
        private const val Sale = "ProductSale"
    }
}
