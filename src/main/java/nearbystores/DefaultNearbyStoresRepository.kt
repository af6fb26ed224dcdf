/*
 * Serves nearby-store lists for a challenge and location by packing the three query values into
 * one key and letting a fetch delegate choose between the remote and local sources.
 */
package nearbystores

import fetch.DataFetchDelegate
import failure.Failure
import outcome.Outcome
import store.nearby.NearbyStore

internal class DefaultNearbyStoresRepository(
    private val remoteDataSource: RemoteNearbyStoresDataSource,
    private val localDataSource: LocalNearbyStoresDataSource
) : NearbyStoresRepository {

    // Keyed by (challengeId, latitude, longitude); remote results are saved to the local source.
    private val fetchDelegate = DataFetchDelegate<Triple<String, Float, Float>, List<NearbyStore>, Failure>(
        remoteDataFetch = { (challengeId, latitude, longitude) ->
            remoteDataSource.getNearbyStores(challengeId, latitude, longitude)
        },
        localDataFetch = { (challengeId, latitude, longitude) ->
            localDataSource.getNearbyStores(challengeId, latitude, longitude)
        },
        localDataUpdate = { (challengeId, latitude, longitude), nearbyStores ->
            localDataSource.updateNearbyStores(challengeId, latitude, longitude, nearbyStores)
        }
    )

    /**
     * Triple compares by value, so equal challenge id and coordinates give equal keys; floats
     * match exactly, so 1.0f and 1.0001f count as different keys. forceRefresh passes straight
     * through.
     */
    override suspend fun getNearbyStores(
        forceRefresh: Boolean,
        challengeId: String,
        latitude: Float,
        longitude: Float
    ): Outcome<List<NearbyStore>, Failure> =
        fetchDelegate.fetch(Triple(challengeId, latitude, longitude), forceRefresh)
}
