/*
 * Pairs an image asset name with three OrderItemConfiguration entries, each defaulting to a
 * freshly built instance per construction.
 */
package app.config

public data class PickUpConfiguration(
    val imageAssetName: String = "",
    val catering: OrderItemConfiguration = OrderItemConfiguration(),
    val bakeryDesserts: OrderItemConfiguration = OrderItemConfiguration(),
    val flowersGifts: OrderItemConfiguration = OrderItemConfiguration()
)
