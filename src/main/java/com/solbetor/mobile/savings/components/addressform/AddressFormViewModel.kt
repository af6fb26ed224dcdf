package com.solbetor.mobile.savings.components.addressform

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import io.reactivex.rxjava3.core.Single

/** The address form's state kept across the screen's re-creation: the check running, undeliverable answers in a row. */
class AddressFormViewModel : ViewModel() {
    var identitySubmission: Single<PaymentApi.IdentitySubmissionResult>? = null
    var undeliverableAttempts = 0
}
