package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion

/** The venue's enterprise promotions and the one on show. */
class PromotionsViewModel : ViewModel() {
    /** Mutable, as the promotions section filters the one on show out of it in place. */
    val promotions = MutableLiveData<MutableList<WsPromotion>>()
    val promotion = MutableLiveData<WsPromotion>()

    /** The name the restaurant details' presenter sets it by. */
    val primaryPromotion: MutableLiveData<WsPromotion> get() = promotion
    val selectedPromotion: MutableLiveData<WsPromotion> get() = promotion

    /** The primary promotion's impression was recorded (once a screen). */
    var adTracked = false
}
