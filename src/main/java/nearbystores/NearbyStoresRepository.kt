package nearbystores

import failure.Failure
import outcome.Outcome
import store.nearby.NearbyStore

/** A challenge's stores near a position, cached unless forced (see [DefaultNearbyStoresRepository]). */
interface NearbyStoresRepository {
    suspend fun getNearbyStores(forceRefresh: Boolean, challengeId: String, latitude: Float, longitude: Float): Outcome<List<NearbyStore>, Failure>
}
