package nearbystores

import failure.Failure
import outcome.Outcome
import store.nearby.NearbyStore

/** The stores near a position where a challenge can be completed. */
interface NearbyStoresInteractor {
    suspend fun getNearbyStores(
        forceRefresh: Boolean,
        challengeId: String,
        latitude: Float,
        longitude: Float
    ): Outcome<List<NearbyStore>, Failure>
}
