/*
 * The selected quantity, its unit, step and bounds, all held as strings.
 */
package app.cart2

data class ItemQuantity(
    val selected: String,
    val unitOfMeasureText: String,
    val incrementBy: String,
    val minimumAllowed: String,
    val maximumAllowed: String
)
