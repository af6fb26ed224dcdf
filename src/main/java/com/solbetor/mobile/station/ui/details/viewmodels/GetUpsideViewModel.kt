package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsOffer

/** The station's upside (cash-back) offers and deal state on the details screen. */
class GetUpsideViewModel : ViewModel() {
    val offerList = MutableLiveData<List<WsOffer>>()

    val offers: LiveData<List<WsOffer>> get() = offerList
}
