/*
 * Defines sealed ExternalEvent intents for deal detail; ProductSelected carries the selected
 * product's id.
 */
package deal.detail

import app.events.ExternalEvent

sealed class DealDetailIntent: ExternalEvent {
    data class ProductSelected(val productId: String): DealDetailIntent()
}
