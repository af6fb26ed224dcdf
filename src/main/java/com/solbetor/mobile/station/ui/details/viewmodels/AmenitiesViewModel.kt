package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The station's feature (amenity) ids, set from the details payload. */
class AmenitiesViewModel : ViewModel() {
    val featureIds = MutableLiveData<List<Int>>()
    val amenityIds: LiveData<List<Int>> get() = featureIds
}
