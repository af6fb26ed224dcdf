/*
 * Keeps the station's top spotters list in a LiveData, so it outlives a re-created details screen
 * and its observers.
 */
package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter

/** The station's top price spotters. */
class TopSpottersViewModel : ViewModel() {
    val topSpotters = MutableLiveData<ArrayList<WsTopSpotter>>()
}
