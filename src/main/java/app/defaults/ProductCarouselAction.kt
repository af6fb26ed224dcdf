/*
 * Outward event sent when a carousel product is picked, carrying its id.
 */
package app.defaults

import app.events.ExternalEvent

sealed class ProductCarouselAction : ExternalEvent {
    data class ProductSelected(val productId: String) : ProductCarouselAction()
}
