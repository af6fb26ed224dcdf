package com.solbetor.mobile.wallet.microdeposits

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single

/** Keeps the amounts' confirmation request while it runs, so a recreated screen subscribes to it again. */
class ConfirmMicroDepositsViewModel : ViewModel() {
    private var instrumentRequest: Single<PaymentApi.Instrument>? = null

    fun instrumentRequest() = instrumentRequest

    fun setInstrumentRequest(request: Single<PaymentApi.Instrument>?) {
        instrumentRequest = request?.cache()
    }
}
