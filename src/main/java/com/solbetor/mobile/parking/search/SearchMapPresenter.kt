/*
 * Runs a parking search map screen. It combines the app-wide search dates, times, location, radius
 * and result type into a debounced quote request, publishes each result to the search view model,
 * and merges new quotes into the loaded set on a background thread. Each change to the loaded
 * quotes re-subscribes to the stored filters. Filtering then runs again, and the filtered list
 * updates the filter menu and the filter count on the view. onCreate attaches every LiveData
 * observer and starts the search stream, and onDestroy disposes those subscriptions; both reset
 * the filter repository.
 */
package com.solbetor.mobile.parking.search

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.ParkingOnboardingEvent
import com.solbetor.mobile.analytics.events.ParkingQuoteDetailsEvent
import com.solbetor.mobile.analytics.events.ParkingSearchCompletedEvent
import com.solbetor.mobile.analytics.events.ParkingSearchFiltersEvent
import com.solbetor.mobile.analytics.events.ParkingSearchPerformedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.isUnavailable
import com.solbetor.mobile.common.managers.LocationManagerDelegate
import com.solbetor.mobile.common.utils.toObservable
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository
import com.solbetor.mobile.parking.search.map.ParkingSearchMapViewModel
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import com.solbetor.mobile.parking.webservices.entities.ParkingQuotesResponse
import com.solbetor.mobile.parking.webservices.entities.toParkingQuotesResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.AppState
import unnamed.ParkingQueryProvider
import unnamed.ViewModelDelegate
import unnamed.SchedulerProvider
import unnamed.addTo

/**
 * Because init adds this object as a lifecycle observer, the owner's lifecycle delivers onCreate,
 * onStart and onDestroy to it. Those callbacks attach the observers, replay the loaded quotes and
 * tear everything down.
 */
internal class SearchMapPresenter(
    private val viewDelegate: SearchMapView,
    private val parkingQueryProvider: ParkingQueryProvider,
    private val filtersRepositoryDelegate: ParkingFiltersRepository,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate,
    private val locationManagerDelegate: LocationManagerDelegate,
    private val crashUtilsDelegate: CrashReporter
) : DefaultLifecycleObserver {

    /**
     * Resolved on first access rather than at construction, and cast to the concrete view model
     * type; the map view model below works the same way.
     */
    private val searchViewModel: SearchMapViewModel by lazy {
        viewModelDelegate.getViewModel(SearchMapViewModel::class.java) as SearchMapViewModel
    }
    private val mapViewModel: ParkingSearchMapViewModel by lazy {
        viewModelDelegate.getViewModel(ParkingSearchMapViewModel::class.java) as ParkingSearchMapViewModel
    }
    private val disposables = CompositeDisposable()
    /**
     * The time labels read like "3:05 PM". The day formatter gives an abbreviated weekday for any
     * date that is not today.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")
    private val dayFormatter = DateTimeFormatter.ofPattern("EEE")

    init {
        // registers this presenter for the owner's lifecycle callbacks
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * The literal name "Current Location" clears the search field instead of showing that text. A
     * null name leaves the field unchanged.
     */
    private val locationObserver = Observer<String?> { locationString ->
        when (locationString) {
            "Current Location" -> viewDelegate.clearSearch()
            else -> locationString?.let(viewDelegate::setSearchText)
        }
    }

    /**
     * A selected quote opens its card with bookNowSelected as the booking callback; a null
     * selection collapses the card.
     */
    private val selectedLocationObserver = Observer<ParkingQuote?> { parkingPlace ->
        parkingPlace?.let {
            viewDelegate.showQuote(it, ::bookNowSelected)
        } ?: viewDelegate.collapseLocationCard()
    }

    private val filtersObserver = Observer<List<ParkingFilter>?> { filters ->
        applyFilters(filters)
    }
    /**
     * Holds the filters LiveData that is currently observed, so the next quotes change can detach
     * it before observing a fresh one. Without this, every change would stack another
     * filtersObserver.
     */
    private var filtersLiveData: LiveData<List<ParkingFilter>?>? = null

    /**
     * Runs on every loadedQuotes change, including null, and again from onStart. The value itself
     * is ignored; this only renews the filter subscription, and that subscription calls
     * applyFilters against the current quotes.
     */
    private val quotesObserver = Observer<ParkingQuotesResponse?> {
        filtersLiveData?.removeObserver(filtersObserver)
        filtersLiveData = filtersRepositoryDelegate.getFilters().also {
            it.observe(lifecycleOwner, filtersObserver)
        }
    }

    /**
     * Example: empty results with no filters at all disables the filter menu. Empty results with
     * two selected filters shows the search card again after the hide above. Empty results with
     * filters present but none selected leaves the card hidden and the menu untouched. The count
     * is updated in every case.
     */
    private val resultsObserver = Observer<List<ParkingQuote>?> { results ->
        viewDelegate.hideSearchCard()
        val selectedFilters = searchViewModel.filters.filter { it.isSelected }
        when {
            results.isNullOrEmpty() -> when {
                searchViewModel.filters.isEmpty() -> viewDelegate.disableFilterMenu()
                selectedFilters.isNotEmpty() -> viewDelegate.showSearchCard()
            }
            else -> if (searchViewModel.filters.isNotEmpty()) viewDelegate.enableFilterMenu()
        }
        viewDelegate.updateFilterCount(selectedFilters.size)
    }

    /**
     * The merge and the filter save both run on the io scheduler, and the merged response is
     * assigned on the main thread, which triggers quotesObserver. On failure the callback receives
     * a null response, and that null is assigned too, clearing loadedQuotes.
     */
    private val searchResultObserver = Observer<SearchMapResult?> { result ->
        // an address search replaces the loaded quotes instead of adding to them
        if (result?.resultType == SearchMapResultType.ADDRESS) {
            // This runs synchronously before the merge is scheduled, so mergeQuotes sees nothing
            // loaded and returns only this result's entries.
            searchViewModel.loadedQuotes.value = null
        }
        Single.fromCallable {
            mergeQuotes(result)
        }
            .subscribeOn(SchedulerProvider.io())
            .doOnSuccess {
                saveQuotes(it)
            }
            .observeOn(SchedulerProvider.mainThread())
            .subscribe { quotes, _ ->
                searchViewModel.loadedQuotes.value = quotes
            }.addTo(disposables)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Replays the current value so the filter subscription is rebuilt on each start, even when
        // loadedQuotes has not changed.
        quotesObserver.onChanged(searchViewModel.loadedQuotes.value)
    }

    /**
     * Only called when onboarding is unseen; nothing here records that it has now been shown.
     */
    private fun trackOnboarding() {
        analyticsDelegate.trackEvent(ParkingOnboardingEvent(analyticsSource, "App"))
        viewDelegate.showOnboarding()
    }

    private fun observeSearch() {
        val appState = AppState

        // Emits only after all seven sources have produced a value, then again on any change,
        // carrying the latest value of each.
        Observable.combineLatest(
            appState.startDate.toObservable(lifecycleOwner),
            appState.startTime.toObservable(lifecycleOwner),
            appState.endDate.toObservable(lifecycleOwner),
            appState.endTime.toObservable(lifecycleOwner),
            appState.searchLocation.toObservable(lifecycleOwner),
            appState.searchRadius.toObservable(lifecycleOwner),
            appState.searchResultType.toObservable(lifecycleOwner)
        ) { startDate: LocalDate, startTime: LocalTime, endDate: LocalDate, endTime: LocalTime,
            location: GPSLocation, radius: Double, resultType: SearchMapResultType ->
            val endDateTime = LocalDateTime.of(endDate, endTime)
            val startDateTime = LocalDateTime.of(startDate, startTime)
            // a radius of -1 means the search has no radius
            val radiusDistance: Double? = if (radius == -1.0) null else radius
            SearchParamsHolder(startDateTime, endDateTime, location, radiusDistance, resultType)
        }
            .subscribeOn(SchedulerProvider.mainThread())
            .observeOn(SchedulerProvider.mainThread())
            .debounce(750L, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
            .filter { !it.location.isUnavailable() }
            .flatMap { holder ->
                bindDates(holder)
                // The date labels are bound and progress is shown before the request starts;
                // onNext hides the progress again.
                Observable.fromCallable {
                    viewDelegate.showProgress()
                    holder
                }
                    .subscribeOn(SchedulerProvider.mainThread())
            }
            .observeOn(SchedulerProvider.mainThread())
            .switchMapSingle { holder ->
                requestQuotes(holder.startDateTime, holder.endDateTime, holder.location.latitude, holder.location.longitude, holder.radius)
                    .map {
                        SearchMapResult(
                            userLocation = holder.location,
                            quotes = it.toParkingQuotesResponse(),
                            resultType = holder.resultType
                        )
                    }
                    .onErrorReturnItem(SearchMapResult(
                        resultType = SearchMapResultType.ERROR,
                        userLocation = holder.location,
                        quotes = null
                    ))
            }
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(object : DisposableObserver<SearchMapResult>() {
                override fun onComplete() {
                    dispose()
                }

                // Search analytics fire only for ADDRESS results. The count is sent as a string,
                // for example "12" for twelve quotes, and "0" when the quotes are missing.
                // Publishing the result triggers searchResultObserver.
                override fun onNext(result: SearchMapResult) {
                    if (result.resultType == SearchMapResultType.ADDRESS) {
                        analyticsDelegate.trackEvent(ParkingSearchPerformedEvent(analyticsSource, null))
                        val quotesCount: String = result.quotes?.quotes?.size?.toString() ?: "0"
                        analyticsDelegate.trackEvent(ParkingSearchCompletedEvent(analyticsSource, null, quotesCount))
                    }
                    searchViewModel.searchResult.value = result
                    viewDelegate.hideProgress()
                }

                override fun onError(e: Throwable) {
                    dispose()
                }
            }).addTo(disposables)
    }

    /**
     * Both local date-times get the system's current offset, read at the moment of the call.
     */
    private fun requestQuotes(startDateTime: LocalDateTime, endDateTime: LocalDateTime, lat: Double, lng: Double, radiusDistance: Double?): Single<LoyaltyApi.ParkWhizQuotes> {
        return parkingQueryProvider.getQuotes(lat, lng, radiusDistance,
            OffsetDateTime.of(startDateTime, OffsetDateTime.now().offset),
            OffsetDateTime.of(endDateTime, OffsetDateTime.now().offset))
    }

    /**
     * Returns an empty list, not null, when nothing is loaded. Because all on an empty list is
     * true, every quote is kept when no filter is selected. Example: with selected ids 3 and 7,
     * facilityIds [3,5] is dropped, [3,7,9] is kept, and null facilityIds is dropped.
     */
    private fun buildFilteredResults(): List<ParkingQuote>? {
        return mutableListOf<ParkingQuote>().also { newParking ->
            searchViewModel.loadedQuotes.value?.quotes?.forEach { parking ->
                val selectedFilters = searchViewModel.filters.filter { it.isSelected }
                // a quote stays only if it offers every selected filter
                if (selectedFilters.all { filter ->
                        parking.facilityIds?.find { it == filter.id } != null
                    }) {
                    newParking.add(parking)
                }
            }
        }
    }

    /**
     * The filters are stored even when no quotes are loaded. In that case filteredQuotes keeps its
     * previous value until quotes arrive and the filter subscription fires again.
     */
    private fun applyFilters(filters: List<ParkingFilter>?) {
        searchViewModel.filters = filters ?: emptyList()
        if (searchViewModel.loadedQuotes.value != null) {
            searchViewModel.filteredQuotes.value = buildFilteredResults()
        }
    }

    /**
     * Quotes and facilities are matched by id and currencies by name. Loaded entries come first,
     * followed by new ones in result order. Example: loaded ids [1,2] and result ids [2,3] give
     * [1,2,3], and only 3 gets a fresh timestamp. A null result returns the loaded content, or
     * empty lists if nothing is loaded.
     */
    private fun mergeQuotes(result: SearchMapResult?): ParkingQuotesResponse {
        // only entries that are not loaded yet are added
        val newQuotes = result?.quotes?.quotes?.filter { quote ->
            searchViewModel.loadedQuotes.value?.quotes?.find { quote.id == it.id } == null
        } ?: emptyList()
        newQuotes.forEach { it.timestamp = org.threeten.bp.Instant.now().toEpochMilli() }

        val newFacilities = result?.quotes?.facilities?.filter { facility ->
            searchViewModel.loadedQuotes.value?.facilities?.find { facility.id == it.id } == null
        } ?: emptyList()

        val newCurrencies = result?.quotes?.currencies?.filter { currency ->
            searchViewModel.loadedQuotes.value?.currencies?.find { currency.name == it.name } == null
        } ?: emptyList()

        val parking = (searchViewModel.loadedQuotes.value?.quotes ?: emptyList()) + newQuotes
        processMergedList(parking)
        val facilities = (searchViewModel.loadedQuotes.value?.facilities ?: emptyList()) + newFacilities
        processMergedList(facilities)
        val currencies = (searchViewModel.loadedQuotes.value?.currencies ?: emptyList()) + newCurrencies
        processMergedList(currencies)

        return ParkingQuotesResponse(facilities, currencies, parking)
    }

    /**
     * A null holder binds nothing. A date equal to today's date shows "Today"; any other date
     * shows its weekday.
     */
    private fun bindDates(dataHolder: SearchParamsHolder?) {
        dataHolder?.let {
            val startDate = if (it.startDateTime.toLocalDate() == LocalDate.now()) "Today" else dayFormatter.format(it.startDateTime.toLocalDate())
            val startTime = timeFormatter.format(it.startDateTime.toLocalTime())
            val endDate = if (it.endDateTime.toLocalDate() == LocalDate.now()) "Today" else dayFormatter.format(it.endDateTime.toLocalDate())
            val endTime = timeFormatter.format(it.endDateTime.toLocalTime())
            viewDelegate.setEndDateText(endDate)
            viewDelegate.setEndTimeText(endTime)
            viewDelegate.setStartDateText(startDate)
            viewDelegate.setStartTimeText(startTime)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The reset is started on io and not awaited, so it can finish after the observers below
        // are attached.
        filtersRepositoryDelegate.resetFilters()
            .subscribeOn(SchedulerProvider.io())
            .subscribe()
        if (!dataManagerDelegate.hasSeenParkingOnboarding()) {
            trackOnboarding()
        }
        searchViewModel.searchResult.observe(lifecycleOwner, searchResultObserver)
        mapViewModel.selectedQuote.observe(lifecycleOwner, selectedLocationObserver)
        searchViewModel.loadedQuotes.observe(lifecycleOwner, quotesObserver)
        searchViewModel.filteredQuotes.observe(lifecycleOwner, resultsObserver)
        AppState.searchLocationName.observe(lifecycleOwner, locationObserver)
        // Started last, after the observers, so the first search result already has its observer
        // in place.
        observeSearch()
    }

    /**
     * The added parameters start with '&', so they extend a query string already in bookingUrl.
     * Without a search location the URL opens unchanged.
     */
    internal fun bookNowSelected(bookingUrl: String) {
        analyticsDelegate.trackEvent(ParkingQuoteDetailsEvent(analyticsSource, "Button"))
        val location = AppState.searchLocation.value
        var params = ""
        if (location != null) {
            params = "&destination-latitude=${location.latitude}&destination-longitude=${location.longitude}"
        }
        viewDelegate.openBooking(bookingUrl + params)
    }

    fun onFiltersClicked() {
        analyticsDelegate.trackEvent(ParkingSearchFiltersEvent(analyticsSource, "Menu"))
        viewDelegate.openFilters()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Loaded quotes are cleared before the new location is applied, so its results are not
        // merged into the old ones. Request code 9031 hides the warning whatever the result code.
        if (requestCode == 526 && resultCode == Activity.RESULT_OK) {
            searchViewModel.loadedQuotes.value = null
            AppState.handleLocationResult(data)
        } else if (requestCode == 9031) {
            viewDelegate.hideLocationWarning()
        }
    }

    /**
     * Fire-and-forget on io; the observed filters LiveData delivers any resulting change.
     */
    fun clearFilters() {
        filtersRepositoryDelegate.clearFilters()
            .subscribeOn(SchedulerProvider.io())
            .subscribe()
    }

    /**
     * Called on the io thread from the merge chain. It starts from the current filters, so
     * existing selections persist. Example: a currency lists facility ids [4,8], but only 4 is
     * among the facilities and 4 is not yet a filter. Then one unselected filter is added for
     * facility 4, carrying the currency name.
     */
    fun saveQuotes(quotes: ParkingQuotesResponse?) {
        val filters = mutableListOf<ParkingFilter>()

        filters.addAll(searchViewModel.filters)

        // each facility a currency refers to becomes an unselected filter, unless one exists
        quotes?.currencies?.forEach {
            it.facilityIds.forEach { facilityId ->
                quotes.facilities.find { it.id == facilityId }?.let { parkingFacility ->
                    if (filters.find { it.id == facilityId } == null) {
                        filters.add(ParkingFilter(parkingFacility.id, parkingFacility.name, it.name, false))
                    }
                }
            }
        }

        filtersRepositoryDelegate.saveFilters(filters)
            .subscribeOn(SchedulerProvider.io())
            .subscribe()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposal comes first; after this, anything added to the composite is disposed at once,
        // and the reset below still runs on its own.
        disposables.dispose()
        filtersRepositoryDelegate.resetFilters()
                .subscribeOn(SchedulerProvider.io())
                .subscribe()
    }
}
