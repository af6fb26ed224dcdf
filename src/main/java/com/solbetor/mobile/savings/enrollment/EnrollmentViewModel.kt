package com.solbetor.mobile.savings.enrollment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.common.utils.ParsedText
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.savings.enrollment.flow.BankStepState
import com.solbetor.mobile.savings.enrollment.flow.EnrollmentStep
import com.solbetor.mobile.savings.enrollment.flow.address.AddressFormData
import com.solbetor.mobile.savings.enrollment.flow.license.LicenseFormData
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery
import io.reactivex.rxjava3.core.Single

/**
 * Membership enrolment's state, kept across the screen's re-creation: the pages of the flow and the one showing, the
 * bank page's state, what the member already gave (address, licence, bank) and the registration of a guest.
 */
class EnrollmentViewModel : ViewModel() {
    val flowSteps = MutableLiveData<List<EnrollmentStep>>()
    val stepIndex = MutableLiveData<Int>()
    val step = MutableLiveData<EnrollmentStep?>()
    val bankStepState = MutableLiveData(BankStepState.PRIMER)

    val autofillAddress = MutableLiveData<AddressFormData?>()
    val previousAddress = MutableLiveData<PaymentApi.Address?>()
    val previousBank = MutableLiveData<PaymentApi.Instrument?>()
    val licenseInfo = MutableLiveData<LicenseFormData?>()

    var isLoggedIn = false
    var isLinkingNewBank = false
    var hasDriversLicense = false
    var isInvalidStateError = false
    var editBankStep: EnrollmentStep.EditBank? = null
    var program: PaymentApi.ProgramEnrollment? = null
    var registration: Registration? = null
    var registrationRequest: Single<ResponseMessage<MemberRegisterQuery.ResponsePayload>>? = null
    var postalCodeRequest: Single<ParsedText>? = null

    /** Set once the member has given something of the enrolment: leaving then asks first (the progress is kept). */
    var shouldShowExitMessage = false
        private set

    /** The title of the page showing. */
    val title: String
        get() = step.value?.title.orEmpty()

    fun startFlow(steps: List<EnrollmentStep>) {
        flowSteps.value = steps
        showStep(0)
    }

    /** Linking another bank is a flow of its own: the bank page alone. */
    fun startAddingNewBank() {
        editBankStep?.let { startFlow(listOf(it)) }
    }

    fun startEnrollment() {
        shouldShowExitMessage = true
    }

    fun goToNextStep() = showStep((stepIndex.value ?: -1) + 1)

    fun goBack() = showStep((stepIndex.value ?: 0) - 1)

    private fun showStep(index: Int) {
        val steps = flowSteps.value ?: return
        if (index in steps.indices) {
            // the step first: the index's observer tells the bank-link page by it
            step.value = steps[index]
            stepIndex.value = index
        }
    }
}
