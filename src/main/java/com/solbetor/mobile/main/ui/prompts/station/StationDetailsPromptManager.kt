/*
 * Offers a station-details prompt once, when the user's last known location is close to a stored
 * station. onResume starts a cached station-details request and stores it in
 * StationDetailsViewModel. onStart subscribes to that stored request, keeps the response only if
 * it has a station inside the geofence, logs an analytics event, and hands the station to the
 * delegate on the main thread. Because onStart runs before onResume, a subscription only picks up
 * a request stored by an earlier onResume. Every outcome ends in the observer's onComplete, which
 * clears the show flag and the stored request.
 */
package com.solbetor.mobile.main.ui.prompts.station

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.solbetor.mobile.analytics.events.ModalStationNearbyEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.DistanceUtils
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.StationDetailsResponsePayload
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.DisposableMaybeObserver

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.PromptManager
import io.reactivex.rxjava3.functions.Function
import unnamed.ResponsePredicate
import unnamed.SchedulerFactory
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate
import unnamed.addTo

class StationDetailsPromptManager(
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val locationManagerDelegate: LocationManager2,
    private val webApiQueryProvider: WebApiQueryProvider,
    private val viewModelDelegate: ViewModelDelegate,
    private val delegate: PromptDelegate,
    private val distanceUtilsDelegate: DistanceUtils
) : PromptManager {

    /**
     * Holds every observer made by createObserver so that onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()
    private val viewModel: StationDetailsViewModel by lazy { viewModelDelegate.getViewModel(StationDetailsViewModel::class.java) as StationDetailsViewModel }
    private val getAnalyticsSource: AnalyticsSource by lazy { delegate.getAnalyticsSource() }
    /**
     * The subscription from the latest onStart, disposed at the start of each onStart so repeated
     * starts do not stack observers.
     */
    private var geofenceDisposable: Disposable? = null

    override val promptName = "StationDetails"

    /**
     * All three checks must pass; a stored station id of 0 or below makes the prompt ineligible.
     */
    fun isEligible(): Boolean = dataManagerDelegate.isStationDetailsPromptEnabled() &&
        dataManagerDelegate.shouldShowStationDetailsPrompt() &&
        dataManagerDelegate.getStationDetailsPromptStationId() > 0

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Disposal happens before the eligibility check, so an earlier subscription is dropped
        // even when the prompt is no longer eligible.
        geofenceDisposable?.dispose()
        if (isEligible().not()) {
            return
        }

        // Every step is null-safe, so with no stored request the whole chain yields null and
        // nothing subscribes. A response with no station, or a station outside the geofence, ends
        // the Maybe empty, which still reaches the observer's onComplete.
        geofenceDisposable = viewModel.detailsRequest
            ?.toMaybe()
            ?.filter(HasStationFilter.HAS_STATION)
            ?.map(StationExtractor)
            ?.filter { isWithinGeofence(it) }
            ?.doOnSuccess { analyticsDelegate.logEvent(ModalStationNearbyEvent(getAnalyticsSource, "Geofence", it.id)) }
            ?.subscribeOn(SchedulerProvider.io())
            ?.observeOn(SchedulerFactory.mainThread())
            ?.createObserver()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (isEligible().not()) {
            return
        }

        // A request is started only when none is stored; the observer resets it to null once it
        // finishes.
        if (viewModel.detailsRequest == null) {
            viewModel.detailsRequest = fetchStationDetails(dataManagerDelegate.getStationDetailsPromptStationId())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    /**
     * cache() runs the network call once and replays its result to every subscriber, so
     * subscribing again in a later onStart does not fetch again.
     */
    private fun fetchStationDetails(stationId: Int): Single<ResponseMessage<StationDetailsResponsePayload>> = webApiQueryProvider
        .getStationDetails(stationId, null)
        .execute()
        .subscribeOn(SchedulerProvider.io())
        .cache()

    // True when the station is within 100 of the user's last known location
    private fun isWithinGeofence(station: WsStation): Boolean = distanceUtilsDelegate.getDistance(
        locationManagerDelegate.lastLocation.latitude,
        locationManagerDelegate.lastLocation.longitude,
        station.info.latitude,
        station.info.longitude
    ) <= 100

    private fun Maybe<WsStation>.createObserver(): Disposable = subscribeWith(StationDetailsObserver()).apply {
        addTo(disposables)
    }

    private class HasStationFilter {
        companion object {
            /**
             * This filter drops responses whose station is null, so the !! in StationExtractor is
             * only reached for responses that carry a station.
             */
            val HAS_STATION: ResponsePredicate<ResponseMessage<StationDetailsResponsePayload>> = ResponsePredicate { (it.payload as StationDetailsResponsePayload).station != null }
        }
    }

    private object StationExtractor : Function<ResponseMessage<StationDetailsResponsePayload>, WsStation> {
        override fun apply(t: ResponseMessage<StationDetailsResponsePayload>): WsStation = (t.payload as StationDetailsResponsePayload).station!!
    }

    /**
     * Declared inner so it can reach the delegate, the data manager and the view model of the
     * enclosing manager.
     */
    private inner class StationDetailsObserver : DisposableMaybeObserver<WsStation>() {

        /**
         * onSuccess and onError both route into onComplete, and an empty Maybe calls onComplete
         * directly, so the cleanup runs for every outcome.
         */
        override fun onSuccess(station: WsStation) {
            delegate.showStationDetails(station)
            onComplete()
        }

        override fun onError(e: Throwable) {
            onComplete()
        }

        /**
         * With the flag cleared, isEligible returns false on later lifecycle calls, so the prompt
         * is not offered again.
         */
        override fun onComplete() {
            dataManagerDelegate.setShouldShowStationDetailsPrompt(false)
            viewModel.detailsRequest = null
            dispose()
        }
    }

    /**
     * Shared by onResume, which stores the request, onStart, which subscribes to it, and the
     * observer, which clears it.
     */
    class StationDetailsViewModel : ViewModel() {
        var detailsRequest: Single<ResponseMessage<StationDetailsResponsePayload>>? = null
    }
}
