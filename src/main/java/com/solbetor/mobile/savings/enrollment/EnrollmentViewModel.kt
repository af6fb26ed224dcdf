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
import io.solbetor.webservices.model.MemberName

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
    /** The member's name as review shows it (the wallet's, or as the member changed it). */
    val memberName = MutableLiveData<MemberName?>()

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

    /**
     * review's submit: the completion for how the bank was given (the configuration's first success page, or
     * its last, the one for a bank waiting for its micro-deposits, when the member typed the bank's numbers).
     */
    fun finishReview() {
        val steps = flowSteps.value ?: return
        val completions = steps.filterIsInstance<EnrollmentStep.Complete>()
        val completion = (if (bankProcessing) completions.lastOrNull() else completions.firstOrNull()) ?: return goToNextStep()
        showStep(steps.indexOf(completion))
    }

    /** The index of the page review left for an edit (the progress stays at review meanwhile). */
    private var editingFrom: Int? = null

    fun isEditing() = editingFrom != null

    /** Review's edit: [page] shows after the flow's pages until it is done ([finishEditing] returns to review). */
    fun startEditing(page: EnrollmentStep) {
        val steps = flowSteps.value ?: return
        editingFrom = stepIndex.value ?: return
        flowSteps.value = steps + page
        step.value = page
    }

    fun finishEditing() {
        val from = editingFrom ?: return
        editingFrom = null
        flowSteps.value = flowSteps.value?.dropLast(1)
        step.value = flowSteps.value?.getOrNull(from)
    }

    // The bank page's state, in its presenter's words (stateHolder()): the numbers typed or the linking
    // provider's token and account, the instrument request being made, and whether the bank waits for verification
    private var bankAccountNumber: String? = null
    private var bankRoutingNumber: String? = null
    private var linkPublicToken: String? = null
    private var linkAccountId: String? = null
    private var manualInstrumentRequest: Single<PaymentApi.Instrument>? = null
    private var bankInstrumentRequest: Single<PaymentApi.Instrument>? = null
    private var bankProcessing = false

    fun setAccountNumber(number: String?) { bankAccountNumber = number }
    fun accountNumber() = bankAccountNumber
    fun setRoutingNumber(number: String?) { bankRoutingNumber = number }
    fun routingNumber() = bankRoutingNumber
    fun setPublicToken(token: String?) { linkPublicToken = token }
    fun publicToken() = linkPublicToken
    fun setAccountId(id: String?) { linkAccountId = id }
    fun accountId() = linkAccountId
    fun setManualInstrument(request: Single<PaymentApi.Instrument>?) { manualInstrumentRequest = request }
    fun manualInstrument() = manualInstrumentRequest
    fun setBankInstrument(request: Single<PaymentApi.Instrument>?) { bankInstrumentRequest = request }
    fun bankInstrument() = bankInstrumentRequest
    /** A bank given by its numbers waits for its micro-deposits; a linked one is verified. */
    fun setProcessing(processing: Boolean) { bankProcessing = processing }
    fun isProcessing() = bankProcessing
    fun programEnrollment() = program
    fun stateLiveData() = bankStepState
    /** The bank the member gave (review shows it). */
    fun instrumentLiveData() = previousBank
    fun nextStep() = goToNextStep()

    /** Back from an edit page returns to review, the edit left undone. */
    fun goBack() = if (isEditing()) finishEditing() else showStep((stepIndex.value ?: 0) - 1)

    private fun showStep(index: Int) {
        val steps = flowSteps.value ?: return
        if (index in steps.indices) {
            // the step first: the index's observer tells the bank-link page by it
            step.value = steps[index]
            stepIndex.value = index
        }
    }
}
