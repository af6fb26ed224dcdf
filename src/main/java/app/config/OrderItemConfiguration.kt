/*
 * Pairs an image asset name with a URL for order items; both arguments may be omitted.
 */
package app.config

data class OrderItemConfiguration(
    val imageAssetName: String = "",
    val url: String = ""
)
