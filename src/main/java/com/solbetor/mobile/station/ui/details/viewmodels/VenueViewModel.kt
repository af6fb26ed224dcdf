package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The venue shown on the details screen, shared by its sections. */
class VenueViewModel : ViewModel() {
    val venueId = MutableLiveData<Int>()
}
