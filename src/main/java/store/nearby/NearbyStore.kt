/*
 * Summarizes a nearby store by its ID, with location and distance held as strings.
 */
package store.nearby

data class NearbyStore(
    val storeId: String,
    val storeLocation: String,
    val storeDistance: String,
)
