/*
 * Keeps nearby-store lists in memory, keyed by banner id and exact coordinates. Every read and
 * write of the mutable map runs inside the given coroutine context, which serializes access to it
 * when that context is single-threaded.
 */
package app.map.route

import failure.Failure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import nearbystores.LocalNearbyStoresDataSource
import outcome.Outcome
import store.nearby.NearbyStore

class InMemoryNearbyStoresLocalDataSource(
    private val singleThreadedContext: CoroutineContext
) : LocalNearbyStoresDataSource {
    /**
     * Stays null until the first update, so reads before then report NotFound.
     */
    private var nearbyStores: MutableMap<String, List<NearbyStore>>? = null

    /**
     * Parts are separated, coordinates first: "b1", 1.5, 2.0 gives "1.5|2.0|b1", so coordinates
     * must match exactly.
     */
    private fun formatKey(bannerId: String, lat: Float, long: Float): String = "$lat|$long|$bannerId"

    override suspend fun updateNearbyStores(
        bannerId: String,
        lat: Float,
        long: Float,
        nearbyStores: List<NearbyStore>
    ): Outcome<Unit, Failure> = withContext(singleThreadedContext) {
        if (this@InMemoryNearbyStoresLocalDataSource.nearbyStores == null) {
            this@InMemoryNearbyStoresLocalDataSource.nearbyStores = mutableMapOf()
        }

        // A later update with the same banner and coordinates replaces the earlier list.
        this@InMemoryNearbyStoresLocalDataSource.nearbyStores?.set(
            formatKey(bannerId, lat, long), nearbyStores
        )
        Outcome.Success(Unit)
    }

    override suspend fun getNearbyStores(
        bannerId: String,
        lat: Float,
        long: Float
    ): Outcome<List<NearbyStore>, Failure> = withContext(singleThreadedContext) {
        val candidate = this@InMemoryNearbyStoresLocalDataSource.nearbyStores?.get(
            formatKey(bannerId, lat, long)
        )
        if (candidate != null) {
            Outcome.Success(candidate)
        } else {
            // Covers both a missing key and a map that was never created.
            Outcome.Failure(Failure.NotFound)
        }
    }
}
