/*
 * Gives the nearby-stores screen a fixed location taken from its arguments, instead of looking up
 * where the device is. setArguments turns the argument latitude and longitude into doubles, stores
 * them, then passes the arguments on to the base. After that, getCurrentLocation returns that
 * stored location as a success.
 */
package com.caltano.platform.ui.loyalty.nearbystores

import app.events.ViewModelDependencies
import location.CurrentLocation as Location
import app.nearbystores.NearbyStoresViewModelBase
import failure.Failure
import outcome.Outcome
import nearbystores.NearbyStoresInteractor
import kotlinx.coroutines.CoroutineDispatcher

class NearbyStoresViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    viewModelDependencies: ViewModelDependencies,
    nearbyStoresInteractor: NearbyStoresInteractor
) : NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>(
    singleThreadDispatcher, viewModelDependencies, nearbyStoresInteractor
) {

    // Set from the arguments before the base class asks for the current location.
    private lateinit var location: Location

    /**
     * This never fails, but calling it before setArguments throws
     * UninitializedPropertyAccessException.
     */
    override suspend fun getCurrentLocation(): Outcome<Location, Failure> {
        return Outcome.Success(location)
    }

    override fun setArguments(args: NearbyStoresArguments.SpecificLocation) {
        // The location is assigned before the super call, so any location request the base makes
        // during that call finds it set.
        location = Location(args.latitude.toDouble(), args.longitude.toDouble())
        super.setArguments(args)
    }
}
