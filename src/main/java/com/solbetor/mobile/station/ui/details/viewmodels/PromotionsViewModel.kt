package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion

/** The venue's enterprise promotions and the one on show. */
class PromotionsViewModel : ViewModel() {
    val promotions = MutableLiveData<List<WsPromotion>>()
    val promotion = MutableLiveData<WsPromotion>()
}
