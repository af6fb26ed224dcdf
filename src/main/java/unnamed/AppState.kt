package unnamed

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.parking.search.SearchMapResultType
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/**
 * The parking search's state, shared by the search screen's components: the parking window (from now, two hours by
 * default), where to search (a radius of -1 means none), the place's name in the search bar and what made the search.
 */
internal object AppState {
    private val start = LocalTime.now().withSecond(0).withNano(0)
    val startDate = MutableLiveData(LocalDate.now())
    val startTime = MutableLiveData(start)
    val endDate = MutableLiveData(if (start.plusHours(2) < start) LocalDate.now().plusDays(1) else LocalDate.now())
    val endTime = MutableLiveData(start.plusHours(2))
    val searchLocation = MutableLiveData<GPSLocation>()
    val searchRadius = MutableLiveData(-1.0)
    val searchResultType = MutableLiveData(SearchMapResultType.ADDRESS)
    val searchLocationName = MutableLiveData<String>()

    /** The address search's answer (SearchAddressActivity's result): the place, its name and the search kind; none without a place. */
    fun handleLocationResult(data: Intent?) {
        val place = data?.getParcelableExtra<LatLng>("location_returned") ?: return
        searchLocationName.value = data.getStringExtra("search_text")
        searchRadius.value = -1.0
        searchLocation.value = GPSLocation(place.latitude, place.longitude)
        searchResultType.value = SearchMapResultType.valueOf(data.getStringExtra("search_type") ?: SearchMapResultType.ADDRESS.name)
    }
}
