package com.solbetor.mobile.wallet.account.card.activatecard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single

/** What the activation keeps across a recreated screen: the step, the card, the digits entered and the running request. */
class ActivateCardViewModel : ViewModel() {
    val uiState = MutableLiveData<ActivateCardUIState>()
    var instrument: PaymentApi.Instrument? = null
    var driverId: String? = null
    var lastFourDigits: String? = null
    /** Kept as one request: a recreated screen subscribes to the same one rather than sending it again. */
    var activationRequest: Single<PaymentApi.Instrument>? = null
        set(value) {
            field = value?.cache()
        }
}
