/*
 * Runs a step-by-step mobile fuel payment screen. It passes user actions to MobilePay and draws
 * whatever PayStep MobilePay reports back. The presenter registers itself through mobilePay.attach
 * as both the log and the UI delegate, so MobilePay calls back into displayMobilePayStep, the
 * activity indicator methods and the error methods here. init must run before viewsReady,
 * changePump or handleBack, because those read the lateinit station. The analytics dedupe memory
 * and the biometric-use flag live in MobilePayFlowViewModel rather than in the presenter.
 */
package com.solbetor.mobile.wallet.mobilepay.flow

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.payments.sdk.ActivatePumpException
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.mobilepay.Pump
import com.solbetor.mobile.common.entities.PaymentsErrorCode
import com.solbetor.mobile.payments.sdk.SetDriverIdException
import com.solbetor.mobile.payments.sdk.SetPumpException
import com.solbetor.mobile.payments.sdk.SetStationException
import unnamed.AnalyticsEvent
import com.solbetor.mobile.analytics.events.PayFlowBiometricAuthSuccessEvent as BiometricAuthUsedEvent
import com.solbetor.mobile.analytics.events.PayFlowBiometricEnrollOfferEvent as BiometricEnrollEvent
import com.solbetor.mobile.analytics.events.PayFlowDriverIDEvent as CollectDriverIdEvent
import com.solbetor.mobile.analytics.events.PayFlowCompleteEvent as CompleteEvent
import com.solbetor.mobile.common.di.CrashReporter as CrashUtilsDelegate
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.analytics.events.PayFlowBiometricAuthSuccessBadDriverIDEvent as DriverIdInvalidEvent
import com.solbetor.mobile.analytics.events.PayFlowErrorEvent as FlowErrorEvent
import com.solbetor.mobile.analytics.events.PayFlowForgotDriverIDClickedEvent as ForgotDriverIdEvent
import unnamed.AnalyticsDelegate as GbAnalyticsDelegate
import unnamed.createEvent
import unnamed.MobilePay
import unnamed.MobilePayLogDelegate
import unnamed.MobilePayUiDelegate
import unnamed.PayStep
import com.solbetor.mobile.analytics.events.PayFlowInProccessEvent as PumpFuelingEvent
import com.solbetor.mobile.analytics.events.PayFlowConfirmationEvent as PumpReadyEvent
import com.solbetor.mobile.analytics.events.PayFlowSelectPumpEvent as PumpSelectedEvent
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate as WalletUtils
import com.squareup.whorlwind.Whorlwind

class PayFlowPresenter(
    private val viewDelegate: PayFlowView,
    private val crashUtilsDelegate: CrashUtilsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val walletUtils: WalletUtils,
    private val mobilePay: MobilePay,
    private val whorlwind: Whorlwind,
    viewModelDelegate: ViewModelDelegate
) : MobilePayLogDelegate, MobilePayUiDelegate {

    /**
     * Resolved lazily, so getViewModel runs on first use and not during construction; the cast
     * assumes the delegate returns this exact class.
     */
    private val viewModel: MobilePayFlowViewModel by lazy {
        viewModelDelegate.getViewModel(MobilePayFlowViewModel::class.java) as MobilePayFlowViewModel
    }

    /**
     * Assigned only in init; reading station or instrumentId before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var station: PayStation
    private lateinit var instrumentId: String

    fun collectorIdViewLoaded() = Unit

    fun init(instrumentId: String, station: PayStation) {
        // The tutorial opens, and its button event is tracked, only while the data manager reports
        // that no pay flow has started before.
        if (!dataManagerDelegate.hasStartedPayFlow()) {
            analyticsDelegate.track(createEvent(viewDelegate, "Button", walletUtils))
            viewDelegate.openTutorial()
        }

        // A null current step means no flow is in progress; when a flow is being resumed, the
        // instrument it already holds is left unchanged.
        if (mobilePay.currentPayStep() == null) {
            // Initial flow
            mobilePay.setInstrumentId(instrumentId)
        }
        // Attaching registers this presenter for the step, progress and error callbacks that
        // MobilePay sends later.
        mobilePay.attach(this, this)
        this.station = station
        this.instrumentId = instrumentId
    }

    fun viewsReady() {
        viewDelegate.hideProgress()
        // If a step already exists, it is redrawn. Otherwise setStation begins a new flow, and the
        // first step comes back through displayMobilePayStep.
        val payStep = mobilePay.currentPayStep()
        if (payStep != null) {
            displayMobilePayStep(payStep)
        } else {
            try {
                mobilePay.setStation(station)
            } catch (e: SetStationException) {
                crashUtilsDelegate.logException(e)
                viewDelegate.showErrorDialog()
            }
        }
    }

    fun pumpSelected(pumpNumber: String) {
        try {
            mobilePay.setPump(Pump(pumpNumber))
        } catch (e: SetPumpException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showErrorDialog()
        }
    }

    private fun setDriverId(driverId: String) {
        try {
            // Cleared before the call, so a typed driver ID is never counted as biometric in the
            // Complete event or the invalid-driver-ID event.
            viewModel.usedBiometricAuth = false
            mobilePay.setDriverId(driverId)
        } catch (e: SetDriverIdException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showErrorDialog()
        }
    }

    fun enrolledInBiometricAuth(encryptedDriverId: String) {
        // The encrypted ID goes to MobilePay unchanged; nothing about the enrollment is stored
        // here.
        mobilePay.submitEncryptedDriverId(encryptedDriverId)
    }

    fun biometricAuthSuccess() {
        try {
            // Set before confirmDriverId so that any Complete or INVALID_DRIVER_ID callback that
            // follows sees the flag as true.
            viewModel.usedBiometricAuth = true
            mobilePay.confirmDriverId()
        } catch (e: SetDriverIdException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showErrorDialog()
        }
    }

    fun activatePump() {
        try {
            mobilePay.activatePump()
        } catch (e: ActivatePumpException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showErrorDialog()
        }
    }

    fun changePump() {
        try {
            // Sends the same station again, the same call viewsReady makes when it starts a new
            // flow.
            mobilePay.setStation(station)
        } catch (e: SetStationException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showErrorDialog()
        }
    }

    fun handleSubmission(driverId: String) {
        setDriverId(driverId)
    }

    fun forgotDriverId() {
        analyticsDelegate.track(ForgotDriverIdEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram()))
        viewDelegate.openResetDriverId()
    }

    fun onHelpCLicked() {
        analyticsDelegate.track(createEvent(viewDelegate, "Button", walletUtils))

        // The help screen shown depends on the current step; PumpAuthorizing, Declined, Error and
        // a null step do nothing.
        when (mobilePay.currentPayStep()) {
            is PayStep.CollectDriverId -> viewDelegate.onDriverIdHelp()
            is PayStep.Complete -> viewDelegate.onFuelingCompleteHelp()
            is PayStep.PumpReady -> viewDelegate.onPumpConfirmationHelp()
            is PayStep.PumpFuelingInProgress -> viewDelegate.onActivePumpHelp()
            is PayStep.PumpSelection -> viewDelegate.onPumpNumberHelp()
            else -> {
            }
        }
    }

    fun closeButtonClicked() {
        mobilePay.cancel()
    }

    fun finish() {
        mobilePay.stop()
        viewDelegate.hideProgress()
    }

    fun handleBack(displayedChild: Int) {
        // Back is ignored while the pump is authorizing, so the user cannot leave or rewind in the
        // middle of authorization.
        if (mobilePay.currentPayStep() is PayStep.PumpAuthorizing) {
            return
        }
        try {
            // displayedChild is the index of the visible child view: 1 sends the station again, 2
            // sends the PumpReady pump again with the extra true flag, and any other index cancels
            // the flow.
            when (displayedChild) {
                1 -> {
                    mobilePay.setStation(station)
                }
                2 -> {
                    // Reads the pump from the current PumpReady step, so the pump the user already
                    // chose is sent back to MobilePay.
                    val pumpReady = mobilePay.currentPayStep() as PayStep.PumpReady
                    mobilePay.setPump(pumpReady.pump, true)
                }
                else -> {
                    closeButtonClicked()
                }
            }
        } catch (ise: IllegalStateException) {
            crashUtilsDelegate.logException(ise)
            viewDelegate.showErrorDialog()
        }
    }

    override fun displayMobilePayStep(payStep: PayStep) {
        // The progress indicator and keyboard are cleared for every step; PumpAuthorizing then
        // shows progress again with its own message.
        viewDelegate.hideProgress()
        viewDelegate.hideKeyboard()
        viewDelegate.hideProgress()

        when (payStep) {
            is PayStep.PumpSelection -> {
                // Each step's event goes through flowAnalyticsEvent, so drawing the same step
                // again, for example after viewsReady on a resumed flow, does not track it twice.
                val event = PumpSelectedEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                flowAnalyticsEvent(event)
                viewDelegate.showPumpSelection(station)
            }
            is PayStep.PumpReady -> {
                val event = PumpReadyEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showPumpReady(payStep.pump, station)
                // The prompt is offered only if the user has not declined biometric auth and
                // whorlwind.canStoreSecurely() is true.
                if (!dataManagerDelegate.hasDeclinedBiometricAuth() && whorlwind.canStoreSecurely()) {
                    // The driver ID carried by the PumpReady step is handed to the biometric
                    // prompt; a success then arrives through biometricAuthSuccess.
                    viewDelegate.startBiometric(payStep.driverId)
                }
            }
            is PayStep.PumpFuelingInProgress -> {
                val event = PumpFuelingEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showFueling()
            }
            is PayStep.PumpAuthorizing -> {
                viewDelegate.showProgress("Pump Authorizing ... ")
            }
            is PayStep.CollectDriverId -> {
                val event = CollectDriverIdEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showDriverIdCollection()
            }
            is PayStep.Complete -> {
                val event = CompleteEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                // True only when the driver ID was confirmed through biometricAuthSuccess and not
                // typed afterwards.
                if (viewModel.usedBiometricAuth) {
                    val eventBiometricAuth = BiometricAuthUsedEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                    flowBiometricAnalyticsEvent(eventBiometricAuth)
                }
                // The enrollment offer is tracked and shown before the complete screen whenever
                // the data manager says enrollment should be offered.
                if (dataManagerDelegate.shouldEnrollBiometricAuth()) {
                    val eventBiometricEnroll = BiometricEnrollEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram())
                    flowBiometricAnalyticsEvent(eventBiometricEnroll)

                    viewDelegate.startBiometricSetup()
                }
                viewDelegate.showComplete()
            }
            is PayStep.Declined -> {
                // Clear the last flow event fired
                viewModel.lastFlowEventFired = null
                viewDelegate.showError("Declined", "Payment was declined")
            }
            is PayStep.Error -> {
                // Clear the last flow event fired
                viewModel.lastFlowEventFired = null
                // A missing title or message is shown as an empty string instead of failing.
                viewDelegate.showError(payStep.error.title.orEmpty(), payStep.error.message.orEmpty())
            }
        }
    }

    override fun showMobilePayActivityIndicator(message: String?) {
        viewDelegate.showProgress(message)
    }

    override fun hideMobilePayActivityIndicator() {
        viewDelegate.hideProgress()
    }

    override fun displayMobilePayError(displayableErrorInfo: DisplayableErrorInfo, retry: (() -> Unit)?) {
        // retry may be null, and it is passed to the dialog as is.
        viewDelegate.showRetryDialog(displayableErrorInfo.title, displayableErrorInfo.message, retry)
    }

    override fun cancelComplete() {
        viewDelegate.finish()
    }

    override fun mobilePayError(step: String, displayableErrorInfo: DisplayableErrorInfo) {
        // The step name and the error info are written to the crash log before any analytics are
        // sent.
        crashUtilsDelegate.log("$step: $displayableErrorInfo")
        // The biometric bad-driver-ID event fires only when both conditions hold: the code is
        // INVALID_DRIVER_ID and the ID came from biometric auth.
        if (displayableErrorInfo.errorCode == PaymentsErrorCode.INVALID_DRIVER_ID && viewModel.usedBiometricAuth) {
            flowBiometricAnalyticsEvent(DriverIdInvalidEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram()))
        }

        with(displayableErrorInfo) {
            // Null message, code or correlation ID are sent as empty strings, so the error event
            // always has all three fields.
            analyticsDelegate.track(FlowErrorEvent(viewDelegate, viewDelegate.screenName, walletUtils.getPayProgram(), message ?: "", errorCode?.value ?: "", correlationId ?: ""))
        }
    }

    /**
     * Dedupes only against the single last event, by eventName: the sequence A, A, B, A tracks A,
     * B, A.
     */
    private fun flowAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        if (viewModel.lastFlowEventFired?.eventName != analyticsEvent.eventName) {
            viewModel.lastFlowEventFired = analyticsEvent
            analyticsDelegate.track(analyticsEvent)
        }
    }

    /**
     * Keeps its own last-event memory, so biometric events never reset or block dedupe of the main
     * flow events.
     */
    private fun flowBiometricAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        if (viewModel.lastBiometricEventFired?.eventName != analyticsEvent.eventName) {
            viewModel.lastBiometricEventFired = analyticsEvent
            analyticsDelegate.track(analyticsEvent)
        }
    }

    /**
     * Holds per-flow state outside the presenter: the last flow and biometric events tracked, and
     * whether biometric auth supplied the current driver ID.
     */
    class MobilePayFlowViewModel : ViewModel() {
        var lastFlowEventFired: AnalyticsEvent? = null
        var lastBiometricEventFired: AnalyticsEvent? = null
        var usedBiometricAuth = false
    }

    companion object
}
