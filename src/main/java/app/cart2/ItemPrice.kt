/*
 * Price texts for one cart item, single and total; list prices are required, discount and savings
 * nullable.
 */
package app.cart2

data class ItemPrice(
    val listPriceText: String,
    val discountPriceText: String?,
    val savingsText: String?,
    val totalListPriceText: String,
    val totalDiscountPriceText: String?,
    val totalSavingsText: String?
)
