package nearbystores

import failure.Failure
import outcome.Outcome
import store.nearby.NearbyStore

/** A challenge's stores near a position, as the platform serves them (see app.map.route.DefaultNearbyStoresRemoteDataSource). */
interface RemoteNearbyStoresDataSource {
    suspend fun getNearbyStores(challengeId: String, lat: Float, long: Float): Outcome<List<NearbyStore>, Failure>
}
