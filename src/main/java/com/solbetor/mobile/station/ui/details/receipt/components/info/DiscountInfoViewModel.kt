package com.solbetor.mobile.station.ui.details.receipt.components.info

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/** The receipt upload in flight, kept while the screen is re-created. */
class DiscountInfoViewModel : ViewModel() {
    private var uploadRequest: Single<Response<Void>>? = null

    fun getUploadRequest() = uploadRequest

    fun setUploadRequest(request: Single<Response<Void>>?) {
        uploadRequest = request
    }
}
