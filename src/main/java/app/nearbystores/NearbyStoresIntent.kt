/*
 * Declares the events the nearby-stores view model emits to outside listeners.
 */
package app.nearbystores

import app.events.ExternalEvent

public sealed class NearbyStoresIntent : ExternalEvent {
    public data class DidPressNearbyStore(val storeId: String): NearbyStoresIntent()
}
