package com.solbetor.mobile.parking.search.parkingcardview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.parking.webservices.entities.ParkingQuote

/** The quote card's quote and its measured height (the location button moves above it). */
class ParkingLocationCardViewModel : ViewModel() {
    val quoteData = MutableLiveData<ParkingQuote?>()
    private var height = 0

    fun updateHeight(height: Int) {
        this.height = height
    }

    fun cardHeight() = height
}
