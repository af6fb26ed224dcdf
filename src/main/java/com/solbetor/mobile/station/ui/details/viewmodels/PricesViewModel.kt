package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest

/** The station's fuel prices, the price type shown (cash or credit) and the contests reporting may enter. */
class PricesViewModel : ViewModel() {
    val fuelProducts = MutableLiveData<List<WsFuelProduct>>()
    val fuelType = MutableLiveData<Int>()
    val instantWinContests = MutableLiveData<List<WsInstantWinContest>>()
}
