package app.config

/**
 * Configuration for specific delivery options.
 *
 * This class configures how different types of deliveries (catering, bakery and desserts,
 * flowers and gifts) are handled in the delivery process.
 *
 * @param imageAssetName The name of the image asset for delivery options.
 * @param catering Configuration for catering deliveries
 * @param bakeryDesserts Configuration for bakery and dessert deliveries
 * @param flowersGifts Configuration for flowers and gifts deliveries
 */
data class DeliveryConfiguration(
    val imageAssetName: String = "",
    val catering: OrderItemConfiguration = OrderItemConfiguration(),
    val bakeryDesserts: OrderItemConfiguration = OrderItemConfiguration(),
    val flowersGifts: OrderItemConfiguration = OrderItemConfiguration(),
)
