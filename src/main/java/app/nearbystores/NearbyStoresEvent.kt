/*
 * Declares the UI events the nearby-stores screen sends its view model.
 */
package app.nearbystores

import app.events.EventMarker

public sealed class NearbyStoresEvent : EventMarker {
    public data class NearbyStorePressed(val storeId: String): NearbyStoresEvent()
}
