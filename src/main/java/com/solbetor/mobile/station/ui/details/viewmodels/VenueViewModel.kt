package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.models.VenueType

/** The venue shown on the details screen, shared by its sections. */
class VenueViewModel : ViewModel() {
    val venueId = MutableLiveData<Int>()
    val venueType = MutableLiveData<VenueType>()
    val station = MutableLiveData<WsStation>()
    val location = MutableLiveData<GPSLocation>()
    val routePolyline = MutableLiveData<String>()
    val mapState = MutableLiveData<MapState>()
    /** Set while the venue map is up (its route search's origin may be marked on it). */
    val showOriginMarker = MutableLiveData<Boolean>()

    /** The venue (a station here) as the venue sections read it. */
    @Suppress("UNCHECKED_CAST")
    val venue: LiveData<WsVenue> get() = station as LiveData<WsVenue>

    /** The search result the venue was picked from, sent back with the details request. */
    private var resultId: String? = null

    /** Set until the screen has asked the network for the venue: a new screen loads it once, a re-created one keeps what it has. */
    private var loading = true

    fun setResultId(resultId: String?) {
        this.resultId = resultId
    }

    fun getResultId() = resultId

    fun isLoading() = loading

    /** Where the details were scrolled to when the screen stopped. */
    var scrollPosition = 0

    /** Set once the user has scrolled to the bottom (reported once). */
    private var scrolledToBottom = false

    fun hasScrolledToBottom() = scrolledToBottom

    fun setScrolledToBottom(scrolled: Boolean) {
        scrolledToBottom = scrolled
    }

    // the other names the sections read them by
    val venueIdLiveData: LiveData<Int> get() = venueId
    val venueTypeLiveData: LiveData<VenueType> get() = venueType
    val mapStateLiveData: LiveData<MapState> get() = mapState

    // The restaurant details' names (QSRDetailsPresenter, the promotions section): the restaurant shown, its
    // id (the venue's), and whether the screen is still to ask the network for it (as [isLoading])
    val restaurant = MutableLiveData<WsQuickServiceRestaurant>()
    val qsrId: MutableLiveData<Int> get() = venueId
    val position: MutableLiveData<Int> get() = venueId
    var shouldRefresh: Boolean
        get() = loading
        set(value) { loading = value }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
