/*
 * Base view model for a nearby-stores list. Subclasses supply the device location, and the base
 * loads stores near it for the challenge named in the arguments. The stores are kept in
 * NearbyStoresState and mapped to NearbyStoresViewState. setArguments copies challengeId into
 * state, and the loader sends it with each request. A pressed store is forwarded outward as a
 * DidPressNearbyStore intent with the same id.
 */
package app.nearbystores

import app.events.ViewModelDependencies
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyLocationRowViewState
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewState
import errors.Failure
import kmp.toKmpList
import location.CurrentLocation
import nearbystores.NearbyStoresInteractor
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher

public abstract class NearbyStoresViewModelBase<Args: NearbyStoresArguments>(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val nearbyStoresInteractor: NearbyStoresInteractor,
) : BaseSwiftlyMviModel<NearbyStoresState, Args, NearbyStoresEvent, NearbyStoresViewState, NearbyStoresIntent>(
    singleThreadDispatcher, NearbyStoresStateDefaults.initialState, viewModelDependencies
), ArgumentsReceiver<Args> {

    override suspend fun createDataLoader(refresh: Boolean): Outcome<*, *> {
        // Without location data the load ends as a success with Unit, and the stores in state are
        // left untouched instead of an error being reported.
        val currentLocation = getCurrentLocation().data ?: return Outcome.Success(Unit)

        // Coordinates are narrowed to Float for the interactor. Only a successful result writes
        // stores into state, and the outcome itself is returned unchanged.
        val newStores = nearbyStoresInteractor.getNearbyStores(refresh, currentState.challengeId, currentLocation.latitude.toFloat(), currentLocation.longitude.toFloat())
            .doOnSuccess { stores -> updateState { state -> state.copy(stores = stores) } }
        return newStores
    }

    public abstract suspend fun getCurrentLocation(): Outcome<CurrentLocation, Failure>

    override suspend fun handleIntent(state: NearbyStoresState, event: NearbyStoresEvent) {
        when(event) {
            is NearbyStoresEvent.NearbyStorePressed -> sendExternalEvent(NearbyStoresIntent.DidPressNearbyStore(event.storeId))
        }
    }

    override fun onAttached(args: Args) = setArguments(args)

    /**
     * Calling super first keeps the base argument handling, and storing challengeId afterwards
     * makes later loads use it.
     */
    override fun setArguments(args: Args) {
        super.setArguments(args)
        updateState { it.copy(challengeId = args.challengeId) }
    }

    override fun createViewState(currentState: NearbyStoresState): NearbyStoresViewState {
        return NearbyStoresViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, viewModelDependencies.stringProvider),
            headline = SwiftlyHeadlineViewState.Simple(
                title = viewModelDependencies.stringProvider.getString(Strings.challenge_details_nearby_stores_title)
            ),
            nearbyStores = mapLocationRows(currentState),
            emptyStateText = viewModelDependencies.stringProvider.getString(Strings.nearby_stores_empty_state),
        )
    }

    /**
     * Returns null while state holds no stores, which differs from an empty list; each row shows
     * the store location as its text and the distance as its status tag.
     */
    private fun mapLocationRows(state: NearbyStoresState): KmpList<SwiftlyLocationRowViewState>? {
        return state.stores?.map {
            SwiftlyLocationRowViewState(
                id = it.storeId,
                rowText = it.storeLocation,
                statusTagText = it.storeDistance
            )
        }?.toKmpList()
    }

}
