package com.solbetor.mobile.parking.search.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.Marker
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote

/** The search map's pins: each quote's marker by quote id, the chosen one and its quote, why the camera last moved. */
class ParkingSearchMapViewModel : ViewModel() {
    val selectedQuote = MutableLiveData<ParkingQuote?>()
    var selectedMarker: Marker? = null
    val markerMap = HashMap<String, Pair<Marker?, ParkingQuote>>()
    var cameraMoveReason = 0
}
