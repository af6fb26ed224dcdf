/*
 * Inputs the view model handles: item clicks, and replacement UPC lists that trigger a reload.
 */
package app.defaults

import app.events.EventMarker

sealed class ProductCarouselIntent: EventMarker {
    data class OnItemClick(val productId: String) : ProductCarouselIntent()
    data class UpcsChanged(val upcs: List<String>) : ProductCarouselIntent()
}
