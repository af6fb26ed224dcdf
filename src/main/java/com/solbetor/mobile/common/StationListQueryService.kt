/*
 * Runs station searches and publishes each stage to subscribers. The text, nearby, coordinates and
 * retry paths all end in run. It cancels the previous request, stores the search, marks it in
 * progress and emits INFLIGHT. The web-service listener then calls loaded or failed, which clear
 * the flag and emit SUCCESS or ERROR. The loaded collection is shared state read by getStationAt,
 * updateStation and the cached re-emit in search, and each new run clears it.
 */
package com.solbetor.mobile.common

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.entities.CoordinatesSearch
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.NearMeSearch
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.Search
import com.solbetor.mobile.common.entities.SearchQueryResult
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.common.entities.TextSearch
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.StationsByLocationQuery
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the station list's searches through the stations web service (StationsByLocationQuery, the chosen fuel
 * type, at most [MAX_RESULTS] stations) and keeps the current search, its stations and the list's filters.
 */
@Singleton
class StationListQueryService @Inject constructor(
    private val context: Context,
    private val dataManagerDelegate: DataManagerDelegate,
    private val eventBusDelegate: EventBusDelegate,
) : StationListQueryServiceDelegate {
    private val searchLiveData = MutableLiveData<Search>()
    /**
     * A BehaviorSubject replays the latest result to each new subscriber, so a screen attaching
     * mid-search still sees INFLIGHT or the last outcome.
     */
    private val results = BehaviorSubject.create<SearchQueryResult>()
    /**
     * Created on first access; run reads its selected fuel type for each request, so a changed
     * fuel type applies from the next run.
     */
    private val filters by lazy { FilterGroup(dataManagerDelegate) }
    private var stationCollection: WsStationCollection? = null
    private var searchInProgress = false
    /**
     * Id of the last request sent, cancelled before the next run or by cancelSearch.
     */
    private var requestId: String? = null

    override fun search(searchTrigger: SearchTrigger) = search(searchTrigger, StationListQueryServiceDelegate.CachingStrategy.DEFAULT)

    /** Runs the current search again; a cached answer is kept unless the strategy is NONE. */
    override fun search(searchTrigger: SearchTrigger, cachingStrategy: StationListQueryServiceDelegate.CachingStrategy) {
        val search = search ?: return
        // Only DEFAULT with a loaded collection re-emits it without a request; any other strategy,
        // or no collection, sends a new request for the same search.
        if (cachingStrategy == StationListQueryServiceDelegate.CachingStrategy.DEFAULT && stationCollection != null) {
            results.onNext(SearchQueryResult(SearchQueryResultStatus.SUCCESS, search, stationCollection, true))
        } else {
            run(search)
        }
    }

    override fun getSearchLiveData(): LiveData<Search> = searchLiveData

    override fun getSearch(): Search? = searchLiveData.value

    override fun cancelSearch() {
        requestId?.let { SimpleWebServices.cancel(it) }
        setSearchInProgress(false, search?.trigger)
    }

    /**
     * Always passes NONE, so a retry never reuses the loaded collection.
     */
    override fun retrySearch(searchTrigger: SearchTrigger, cachingStrategy: StationListQueryServiceDelegate.CachingStrategy) =
        search(searchTrigger, StationListQueryServiceDelegate.CachingStrategy.NONE)

    override fun searchByText(query: String, searchTrigger: SearchTrigger, cachingStrategy: StationListQueryServiceDelegate.CachingStrategy) =
        run(TextSearch(searchTrigger, query))

    /** Searches around the last known position; without one the result is INSUFFICIENT_INFORMATION. */
    @SuppressLint("MissingPermission")
    override fun searchNearby(triggerSource: SearchTrigger) {
        // Only the GPS provider's last fix is read; a missing permission surfaces as
        // SecurityException and is treated like having no fix.
        val location = try {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
        if (location == null) {
            // The current search and in-progress flag are left untouched; only subscribers learn
            // that a position is needed.
            results.onNext(SearchQueryResult(SearchQueryResultStatus.INSUFFICIENT_INFORMATION, NearMeSearch(trigger = triggerSource), null))
            return
        }
        run(NearMeSearch(trigger = triggerSource), GPSLocation(location))
    }

    override fun onStationsLoaded(search: SARSearch, collection: WsStationCollection) = loaded(search, collection)

    override fun searchQuery(text: String, searchTrigger: SearchTrigger) =
        searchByText(text, searchTrigger, StationListQueryServiceDelegate.CachingStrategy.DEFAULT)

    /** Puts the updated station (favourite or not) in place of its copy in the loaded list. */
    override fun updateStation(station: WsStation, favorite: Boolean) {
        val stations = stationCollection?.stations ?: return
        val index = stations.indexOfFirst { it.id == station.id }
        // The list must be mutable for this assignment; a station whose id is not in it is
        // ignored.
        if (index >= 0) stations[index] = station
    }

    override fun searchAtLocation(country: String?, state: String?, latitude: Double, longitude: Double, searchTrigger: SearchTrigger) =
        run(CoordinatesSearch(trigger = searchTrigger, text = state.orEmpty(), lat = latitude, lng = longitude, region = country))

    /** Tells the event bus (SearchInProgressEvent) when a search starts. */
    override fun setSearchInProgress(isInProgress: Boolean, searchTrigger: SearchTrigger?) {
        searchInProgress = isInProgress
        // Only the start is posted, and only with a current search, so run and startSarSearch
        // store the search first to make the event carry the new one.
        if (isInProgress) search?.let { eventBusDelegate.post(StationListQueryServiceDelegate.SearchInProgressEvent(it)) }
    }

    override fun getSearchResults(): io.reactivex.rxjava3.core.Observable<SearchQueryResult> = results

    override fun isSearchInProgress() = searchInProgress

    override fun getStationAt(offset: Int): WsStation? = stationCollection?.stations?.getOrNull(offset)

    override fun getStationCollection() = stationCollection

    /**
     * No request is sent here; the stations arrive through onStationsLoaded, which calls loaded.
     */
    override fun startSarSearch(search: SARSearch) {
        stationCollection = null
        searchLiveData.value = search
        setSearchInProgress(true, search.trigger)
    }

    override fun clearResults() {
        // Dropping the collection makes the next DEFAULT search send a request instead of
        // re-emitting.
        stationCollection = null
    }

    override fun selectStation(position: Int, triggerSource: SearchTrigger) {
        getStationAt(position)?.let { eventBusDelegate.post(it) }
    }

    override fun getFilterGroup() = filters

    /**
     * The default location is non-null only for a CoordinatesSearch: lat 40.0, lng -75.0 gives a
     * point query, while a TextSearch falls back to its text.
     */
    private fun run(search: Search, location: GPSLocation? = (search as? CoordinatesSearch)?.let { GPSLocation(it.lat, it.lng) }) {
        // The previous request is cancelled first so its late answer cannot overwrite this
        // search's results.
        requestId?.let { SimpleWebServices.cancel(it) }
        stationCollection = null
        // Setting LiveData's value directly requires the main thread, so run must be called there.
        searchLiveData.value = search
        setSearchInProgress(true, search.trigger)
        results.onNext(SearchQueryResult(SearchQueryResultStatus.INFLIGHT, search, null))
        val builder = StationsByLocationQuery.Builder(filters.getSelectedFuelType(), MAX_RESULTS, dataManagerDelegate)
            .withInfo().withFuels().withFeatures().withRatings()
        if (location != null) builder.setLocation(location) else builder.setStringSearchValues(search.searchText)
        requestId = SimpleWebServices.execute(builder.build(), object : SimpleWebServices.WebServiceListener {
            override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) {
                // Any response that is not a ResponseMessage carrying a WsStationCollection counts
                // as a failure.
                val collection = (event.response as? ResponseMessage<*>)?.payload as? WsStationCollection
                if (collection == null) failed(search) else loaded(search, collection)
            }

            // A cancelled request emits nothing; the state is left to whatever cancelled it.
            override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) = Unit

            override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) = failed(search)

            override fun overrideCommonResponseHandler() = null
        })
    }

    private fun loaded(search: Search, collection: WsStationCollection) {
        // Stored before SUCCESS is emitted so subscribers can read stations through getStationAt
        // at once.
        stationCollection = collection
        setSearchInProgress(false, search.trigger)
        results.onNext(SearchQueryResult(SearchQueryResultStatus.SUCCESS, search, collection))
    }

    private fun failed(search: Search) {
        setSearchInProgress(false, search.trigger)
        results.onNext(SearchQueryResult(SearchQueryResultStatus.ERROR, search, null))
    }

    private companion object {
        /**
         * Upper bound on stations per request, passed to the query builder.
         */
        const val MAX_RESULTS = 50
    }
}
