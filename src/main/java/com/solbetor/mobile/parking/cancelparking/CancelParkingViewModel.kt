package com.solbetor.mobile.parking.cancelparking

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/** Keeps the cancellation under way across the modal's pauses and recreation, so a tap never sends it twice. */
class CancelParkingViewModel : ViewModel() {
    var cancelParkingRequest: Single<Response<Void>>? = null
}
