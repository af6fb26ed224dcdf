/*
 * Pairs a shopper's non-null id with their profile attributes and links.
 */
package app.shopper.account

data class ZalteVo(
    val swiftlyShopperId: String,
    val attributes: ShopperAttributes,
    val links: ShopperLinks,
)
