/*
 * Drives offer search through one immutable view state, changed only through update, plus one-shot
 * navigation events. Each text change cancels the previous request, then either clears the screen
 * to the recent searches or queries the loyalty API on the io scheduler, with results delivered on
 * the main thread. A search that answers is stored through the recent-searches DAO, and every
 * database change reloads that list. The current query decides whether a reloaded list is shown.
 */
package com.solbetor.mobile.savings.clo.offersearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.PayGasBackOfferSearchEvent
import com.solbetor.mobile.analytics.events.PayGasBackOfferSearchResultsReturnedEvent
import com.solbetor.mobile.analytics.events.PayGasBackOfferSearchResultsTappedEvent
import com.solbetor.mobile.analytics.events.PayGasBackOfferSearchTextEvent
import com.solbetor.mobile.analytics.events.SavingsSearchCancelEvent
import com.solbetor.mobile.analytics.events.SavingsSearchNoResultsEvent
import com.solbetor.mobile.analytics.events.SavingsSearchRecentSearchClickedEvent
import com.solbetor.mobile.common.utils.DateParser
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.clo.offersearch.database.CloRecentSearchDao
import com.solbetor.mobile.savings.clo.offersearch.database.entities.CloRecentSearchDBEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.RxSchedulers
import unnamed.SchedulerProvider

/**
 * Offer search: a blank query shows the recent searches, a query the GasBack offers the loyalty service finds for it
 * (`GET /loyalty/gasback/offers?search=`), their count, or the empty state; a search that answers is kept as a recent
 * search (the latest first). A tapped offer opens its details, cancel closes the screen.
 */
class OfferSearchViewModel(
    private val recentSearches: CloRecentSearchDao,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) : ViewModel() {
    /**
     * Starts from the default state, which update's non-null assertion relies on.
     */
    private val state = MutableLiveData(OfferSearchViewState())
    val viewState: LiveData<OfferSearchViewState> = state
    val events = EventLiveData<OfferSearchEvent>()
    private val disposables = CompositeDisposable()
    /**
     * Holds only the request for the latest text; it is disposed on each change, so an older,
     * slower answer cannot replace newer results.
     */
    private var search: Disposable? = null
    private var query = ""

    init {
        analyticsDelegate.logEvent(PayGasBackOfferSearchEvent(analyticsSource, null))
        loadRecentSearches()
    }

    /** The layout of an offer in the results. */
    fun offersAdapterConfig() = LayoutIds.offerItem

    fun onSearchTextChanged(text: String) {
        // Trimmed, so a text of only spaces counts as blank and shows the recent searches.
        query = text.trim()
        search?.dispose()
        if (query.isEmpty()) {
            // An offerCount of -1 hides the count; recent searches show only if they are loaded
            // and not empty.
            update { copy(offers = emptyList(), showResults = false, showEmptyState = false, showError = false,
                showProgress = false, offerCount = -1, showRecentSearches = !recentQueries.isNullOrEmpty()) }
            return
        }
        // Captured so the callbacks log and store the text this request was made for, not whatever
        // query holds when the answer arrives.
        val searched = query
        analyticsDelegate.logEvent(PayGasBackOfferSearchTextEvent(analyticsSource, null, searched))
        update { copy(showProgress = true, showError = false, showEmptyState = false, showRecentSearches = false) }
        search = LoyaltyApi.api.gasbackOffersGet(search = searched)
            .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
            .subscribe({ page -> showResults(searched, page.offers) }, {
                update { copy(offers = emptyList(), showResults = false, showProgress = false, showError = true, offerCount = -1) }
            })
    }

    private fun showResults(searched: String, offers: List<LoyaltyApi.GasbackOffer>) {
        // For example, three offers give showResults true and a count of 3; no offers give the
        // empty state and a count of 0.
        update { copy(offers = offers, showResults = offers.isNotEmpty(), showEmptyState = offers.isEmpty(),
            showProgress = false, offerCount = offers.size) }
        // Offer ids are joined with commas, with a null id written as empty.
        analyticsDelegate.logEvent(if (offers.isEmpty()) SavingsSearchNoResultsEvent(analyticsSource, null, searched)
            else PayGasBackOfferSearchResultsReturnedEvent(analyticsSource, null, offers.joinToString(",") { it.offerId.orEmpty() }, offers.size))
        // Stored after any answer, empty or not, but never after an error.
        onDatabase { recentSearches.insert(CloRecentSearchDBEntity(searched, DateParser.format(Date()))) }
    }

    fun onRecentSearchClicked(title: String) {
        analyticsDelegate.logEvent(SavingsSearchRecentSearchClickedEvent(analyticsSource, null, title))
        // Runs the same path as typing the text.
        onSearchTextChanged(title)
    }

    fun deleteRecentSearch(title: String) = onDatabase { recentSearches.delete(title) }

    fun clearRecentSearches() = onDatabase { recentSearches.deleteAll() }

    fun onOfferClicked(offer: LoyaltyApi.GasbackOffer) {
        analyticsDelegate.logEvent(PayGasBackOfferSearchResultsTappedEvent(analyticsSource, null, offer.offerId.orEmpty()))
        events.value = OfferSearchEvent.NavigateToOffer(offer)
    }

    /** An offer shown in the results (nothing in the tree counts offer impressions). */
    fun onOfferRendered(offer: LoyaltyApi.GasbackOffer) = Unit

    fun onCancelClicked() {
        analyticsDelegate.logEvent(SavingsSearchCancelEvent(analyticsSource, null))
        events.value = OfferSearchEvent.Close
    }

    /** A change to the recent searches (off the main thread), then the list read again. */
    private fun onDatabase(change: () -> Unit) {
        // Runs on the io scheduler; success reloads the list, and a failure is dropped.
        disposables.add(Completable.fromAction(change).subscribeOn(RxSchedulers.io())
            .subscribe({ loadRecentSearches() }, { }))
    }

    private fun loadRecentSearches() {
        disposables.add(Single.fromCallable { recentSearches.getRecentSearches().map { it.title } }
            .subscribeOn(RxSchedulers.io()).observeOn(SchedulerProvider.mainThread())
            .subscribe({ queries ->
                update { copy(recentQueries = queries, showRecentSearches = query.isEmpty() && queries.isNotEmpty()) }
            }, { }))
    }

    private fun update(change: OfferSearchViewState.() -> OfferSearchViewState) {
        // Uses setValue, so it must run on the main thread; every caller is a UI callback or a
        // subscriber observing on the main thread.
        state.value = state.value!!.change()
    }

    /**
     * Stops the running search and every pending database call and reload.
     */
    override fun onCleared() {
        search?.dispose()
        disposables.dispose()
    }

}
