/*
 * Runs the nearby-stores lookup on the injected dispatcher by passing every argument unchanged to
 * the repository and returning its outcome as is.
 */
package nearbystores

import failure.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import store.nearby.NearbyStore

internal class DefaultNearbyStoresInteractor(
    dispatcher: CoroutineDispatcher,
    private val nearbyStoresRepository: NearbyStoresRepository
) : BaseInteractor(dispatcher), NearbyStoresInteractor {

    override suspend fun getNearbyStores(
        forceRefresh: Boolean,
        challengeId: String,
        latitude: Float,
        longitude: Float
    ): Outcome<List<NearbyStore>, Failure> = withContext(dispatcher) {
        nearbyStoresRepository.getNearbyStores(forceRefresh, challengeId, latitude, longitude)
    }
}
