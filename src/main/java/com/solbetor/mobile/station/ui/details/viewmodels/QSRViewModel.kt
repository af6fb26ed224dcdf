package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant

/** The quick-service restaurant shown by the venue screens. */
class QSRViewModel : ViewModel() {
    val quickServiceRestaurant = MutableLiveData<WsQuickServiceRestaurant>()
}
