package nearbystores

import failure.Failure
import outcome.Outcome
import store.nearby.NearbyStore

/** The nearby stores kept on the device by key and position (see app.map.route.InMemoryNearbyStoresLocalDataSource). */
interface LocalNearbyStoresDataSource {
    suspend fun updateNearbyStores(bannerId: String, lat: Float, long: Float, nearbyStores: List<NearbyStore>): Outcome<Unit, Failure>
    suspend fun getNearbyStores(bannerId: String, lat: Float, long: Float): Outcome<List<NearbyStore>, Failure>
}
