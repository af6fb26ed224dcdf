package com.solbetor.mobile.parking.search.mylocationButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the member asked to see their location on the search map (the map moves there). */
class MyLocationViewModel : ViewModel() {
    val myLocationRequested = MutableLiveData<Boolean?>()
}
