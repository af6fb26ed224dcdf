package com.solbetor.mobile.authentication.registration

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery
import io.reactivex.rxjava3.core.Single

/** The sign-up form's entries and its pending registration, kept across the screen's recreation. */
class RegistrationEmailAddressViewModel : ViewModel() {
    var memberQuery: Single<ResponseMessage<MemberRegisterQuery.ResponsePayload>>? = null
    var email: String? = null
    var memberId: String? = null
    var password: String? = null
    var postalCode: String? = null
    /** 0 United States, 1 Canada, 2 Australia, from the postal code's form. */
    var country = 0
    var emailOptIn = true
    var countryOverride: Boolean? = null
}
