package com.solbetor.mobile.parking.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.parking.search.map.ParkingSearchMapPresenter
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote
import com.solbetor.mobile.parking.webservices.entities.ParkingQuotesResponse
import org.threeten.bp.LocalDateTime

/** The search screen's results: the last search's answer, every quote loaded since, those the chosen [filters] let through. */
internal class SearchMapViewModel : ViewModel() {
    val searchResult = MutableLiveData<SearchMapResult?>()
    val loadedQuotes = MutableLiveData<ParkingQuotesResponse?>()
    val filteredQuotes = MutableLiveData<List<ParkingQuote>?>()
    var filters: List<ParkingFilter> = emptyList()
}

/** A search's answer at [userLocation] (no quotes when it failed). */
internal data class SearchMapResult(val userLocation: GPSLocation?, val quotes: ParkingQuotesResponse?, val resultType: SearchMapResultType)

/** What a search asks for: the parking window, where, how far (null: the service's own distance) and why. */
internal data class SearchParamsHolder(
    val startDateTime: LocalDateTime,
    val endDateTime: LocalDateTime,
    val location: GPSLocation,
    val radius: Double?,
    val resultType: SearchMapResultType
)

/** Keeps the merged list (loaded entries first, new ones last) to the map's most results, dropping the oldest. */
internal fun processMergedList(list: List<*>) {
    val merged = list as? MutableList<*> ?: return
    while (merged.size > ParkingSearchMapPresenter.MAX_RESULTS) merged.removeAt(0)
}
