package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsOffer

/** The station's upside (cash-back) offers and deal state on the details screen. */
class GetUpsideViewModel : ViewModel() {
    val offerList = MutableLiveData<List<WsOffer>>()

    val offers: LiveData<List<WsOffer>> get() = offerList

    /** Whether the get-upside section is offered: a member with a primary account enrolled in pay. */
    val showGetUpside = MutableLiveData<Boolean>()

    /** Set when the screen must reload on its next resume. */
    private var refreshOnResume = false

    fun setShowGetUpside(show: Boolean) {
        showGetUpside.value = show
    }

    fun setShouldRefresh(shouldRefresh: Boolean) {
        refreshOnResume = shouldRefresh
    }

    fun shouldRefresh() = refreshOnResume

    /** The offer the section shows: the station's first. */
    fun getSelectedOffer(): WsOffer? = offerList.value?.firstOrNull()
}
