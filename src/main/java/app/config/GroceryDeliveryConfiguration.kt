/*
 * Pairs an image asset name with two provider order item configurations.
 */
package app.config

data class GroceryDeliveryConfiguration(
    val imageAssetName: String = "",
    val doorDash: OrderItemConfiguration = OrderItemConfiguration(),
    val shipt: OrderItemConfiguration = OrderItemConfiguration(),
)
