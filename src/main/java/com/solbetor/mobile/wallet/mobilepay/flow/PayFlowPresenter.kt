package com.solbetor.mobile.wallet.mobilepay.flow

import android.arch.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.DisplayableErrorInfo
import com.solbetor.mobile.payments.sdk.ActivatePumpException
import com.solbetor.mobile.payments.sdk.PayStation
import com.solbetor.mobile.payments.sdk.SetDriverIdException
import com.solbetor.mobile.payments.sdk.SetPumpException
import com.solbetor.mobile.payments.sdk.SetStationException
import unnamed.AnalyticsEvent
import unnamed.BackButtonEvent
import unnamed.BiometricAuthUsedEvent
import unnamed.BiometricEnrollEvent
import unnamed.ButtonClickEvent
import unnamed.CollectDriverIdEvent
import unnamed.CompleteEvent
import unnamed.CrashUtilsDelegate
import unnamed.DataManagerDelegate
import unnamed.DriverIdInvalidEvent
import unnamed.ErrorCode
import unnamed.ErrorMapper
import unnamed.FlowErrorEvent
import unnamed.ForgotDriverIdEvent
import unnamed.GbAnalyticsDelegate
import unnamed.MobilePay
import unnamed.MobilePayLogDelegate
import unnamed.MobilePayUiDelegate
import unnamed.PayFlowDelegate
import unnamed.PayStep
import unnamed.PumpFuelingEvent
import unnamed.PumpReadyEvent
import unnamed.PumpRequest
import unnamed.PumpSelectedEvent
import unnamed.ViewModelDelegate
import unnamed.WalletUtils
import unnamed.Whorlwind

class PayFlowPresenter(
    private val viewDelegate: PayFlowDelegate,
    private val crashUtilsDelegate: CrashUtilsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val mobilePay: MobilePay,
    private val whorlwind: Whorlwind,
    viewModelDelegate: ViewModelDelegate
) : MobilePayLogDelegate, MobilePayUiDelegate {

    /**
     * Fetched on first use so the analytics dedup state and the biometric flag live in the
     * ViewModel rather than in this presenter.
     */
    private val viewModel: MobilePayFlowViewModel by lazy {
        viewModelDelegate.getViewModel(MobilePayFlowViewModel::class.java) as MobilePayFlowViewModel
    }

    /**
     * Both are set only by init, which must run before viewsReady, changePump or handleBack reads
     * station.
     */
    private lateinit var station: PayStation
    private lateinit var instrumentId: String

    fun collectorIdViewLoaded() = Unit

    fun init(instrumentId: String, station: PayStation) {
        // The start-flow click is tracked and shown only once per flow, not on every re-init of
        // the same flow.
        if (!dataManagerDelegate.hasStartedPayFlow()) {
            analyticsDelegate.track(ButtonClickEvent(viewDelegate.getAnalyticsSource(), "Button", WalletUtils.getPayProgram()))
            viewDelegate.showStartFlow()
        }

        // A non-null step means a flow is already running. Its instrument is kept, and only the
        // station and instrument fields are refreshed here.
        if (mobilePay.currentPayStep() == null) {
            // Initial flow
            mobilePay.setInstrumentId(instrumentId)
        }
        // Attach runs on every init so a re-created view receives step and log callbacks again.
        mobilePay.attach(this, this)
        this.station = station
        this.instrumentId = instrumentId
    }

    fun viewsReady() {
        viewDelegate.hideActivityIndicator()
        val payStep = mobilePay.currentPayStep()
        // Resumes the in-progress step; otherwise the flow is started by choosing the station.
        if (payStep != null) {
            displayMobilePayStep(payStep)
        } else {
            mobilePay.setStation(station)
        }
    }

    fun pumpSelected(pumpNumber: String) {
        try {
            mobilePay.setPump(PumpRequest(pumpNumber))
        } catch (e: SetPumpException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showGenericError()
        }
    }

    private fun setDriverId(driverId: String) {
        try {
            // Reset before a typed driver id is submitted, so a later Complete or
            // invalid-driver-id error is not counted as biometric.
            viewModel.usedBiometricAuth = false
            mobilePay.setDriverId(driverId)
        } catch (e: SetDriverIdException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showGenericError()
        }
    }

    fun enrolledInBiometricAuth(encryptedDriverId: String) {
        mobilePay.submitEncryptedDriverId(encryptedDriverId)
    }

    fun biometricAuthSuccess() {
        try {
            mobilePay.confirmDriverId()
        } catch (e: SetDriverIdException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showGenericError()
        }
    }

    fun activatePump() {
        try {
            mobilePay.activatePump()
        } catch (e: ActivatePumpException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showGenericError()
        }
    }

    fun changePump() {
        try {
            mobilePay.setStation(station)
        } catch (e: SetStationException) {
            crashUtilsDelegate.logException(e)
            viewDelegate.showGenericError()
        }
    }

    fun handleSubmission(driverId: String) {
        setDriverId(driverId)
    }

    fun forgotDriverId() {
        analyticsDelegate.track(ForgotDriverIdEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram()))
        viewDelegate.showForgotDriverId()
    }

    fun onHelpCLicked() {
        analyticsDelegate.track(BackButtonEvent(viewDelegate.getAnalyticsSource(), "Button", WalletUtils.getPayProgram()))

        when (mobilePay.currentPayStep()) {
            is PayStep.CollectDriverId -> viewDelegate.showCollectDriverIdHelp()
            is PayStep.Complete -> viewDelegate.showCompleteHelp()
            is PayStep.PumpReady -> viewDelegate.showPumpReadyHelp()
            is PayStep.PumpFuelingInProgress -> viewDelegate.showPumpFuelingHelp()
            is PayStep.PumpSelection -> viewDelegate.showPumpSelectionHelp()
            else -> {
            }
        }
    }

    fun closeButtonClicked() {
        mobilePay.cancel()
    }

    fun finish() {
        mobilePay.stop()
        viewDelegate.hideSpinner()
    }

    fun handleBack(displayedChild: Int) {
        // Back is ignored while the pump is authorizing.
        if (mobilePay.currentPayStep() is PayStep.PumpAuthorizing) {
            return
        }
        try {
            // Child 1 goes back to station (pump choice), child 2 re-sends the pump held by
            // PumpReady, and any other child cancels the flow.
            when (displayedChild) {
                1 -> {
                    mobilePay.setStation(station)
                }
                2 -> {
                    val pumpReady = mobilePay.currentPayStep() as PayStep.PumpReady
                    mobilePay.setPump(pumpReady.pump, true)
                }
                else -> {
                    closeButtonClicked()
                }
            }
        } catch (ise: IllegalStateException) {
            crashUtilsDelegate.logException(ise)
            viewDelegate.showGenericError()
        }
    }

    override fun displayMobilePayStep(payStep: PayStep) {
        // Every step first clears the spinner, driver id view and indicator so only the new step's
        // view remains.
        viewDelegate.hideSpinner()
        viewDelegate.hideCollectDriverId()
        viewDelegate.hideActivityIndicator()

        when (payStep) {
            is PayStep.PumpSelection -> {
                val event = PumpSelectedEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                flowAnalyticsEvent(event)
                viewDelegate.showPumpSelection(payStep.pumps)
            }
            is PayStep.PumpReady -> {
                val event = PumpReadyEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showPumpReady(payStep.pump, payStep.amount)
                // The prompt is offered only if the user has not declined biometric auth and
                // whorlwind.a() is true.
                if (!dataManagerDelegate.hasDeclinedBiometricAuth() && whorlwind.a()) {
                    viewDelegate.submitDriverIdPrompt(payStep.driverId)
                }
            }
            is PayStep.PumpFuelingInProgress -> {
                val event = PumpFuelingEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showPumpFueling()
            }
            is PayStep.PumpAuthorizing -> {
                viewDelegate.showMessage("Pump Authorizing ... ")
            }
            is PayStep.CollectDriverId -> {
                val event = CollectDriverIdEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                viewDelegate.showCollectDriverIdView()
            }
            is PayStep.Complete -> {
                val event = CompleteEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                flowAnalyticsEvent(event)

                if (viewModel.usedBiometricAuth) {
                    val eventBiometricAuth = BiometricAuthUsedEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                    flowBiometricAnalyticsEvent(eventBiometricAuth)
                }
                if (dataManagerDelegate.shouldEnrollBiometricAuth()) {
                    val eventBiometricEnroll = BiometricEnrollEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram())
                    flowBiometricAnalyticsEvent(eventBiometricEnroll)

                    viewDelegate.showBiometricEnrollment()
                }
                viewDelegate.showComplete()
            }
            is PayStep.Declined -> {
                // Clear the last flow event fired
                viewModel.lastFlowEventFired = null
                viewDelegate.showDeclined("Declined", "Payment was declined")
            }
            is PayStep.Error -> {
                // Clear the last flow event fired
                viewModel.lastFlowEventFired = null
                viewDelegate.showError(payStep.error.title, payStep.error.message)
            }
        }
    }

    override fun showMobilePayActivityIndicator(message: String?) {
        viewDelegate.showMessage(message)
    }

    override fun hideMobilePayActivityIndicator() {
        viewDelegate.hideActivityIndicator()
    }

    override fun displayMobilePayError(displayableErrorInfo: DisplayableErrorInfo, retry: (() -> Unit)?) {
        viewDelegate.showError(displayableErrorInfo.title, displayableErrorInfo.message, retry)
    }

    override fun cancelComplete() {
        viewDelegate.finish()
    }

    override fun mobilePayError(step: String, displayableErrorInfo: DisplayableErrorInfo) {
        crashUtilsDelegate.log(ErrorMapper.map(displayableErrorInfo.exception))
        if (displayableErrorInfo.code == ErrorCode.INVALID_DRIVER_ID.code && viewModel.usedBiometricAuth) {
            flowBiometricAnalyticsEvent(DriverIdInvalidEvent(viewDelegate.getAnalyticsSource(), WalletUtils.getPayProgram()))
        }

        with(displayableErrorInfo) {
            // Null message, code or details are sent as empty strings.
            analyticsDelegate.track(FlowErrorEvent(viewDelegate.getAnalyticsSource(), viewDelegate.getScreenName(), WalletUtils.getPayProgram(), message ?: "", code ?: "", details ?: ""))
        }
    }

    /**
     * Tracks only when the name differs from the last tracked flow event, so re-displaying the
     * same step does not double count. For example, PumpReady shown twice then Complete yields two
     * events.
     */
    private fun flowAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        if (viewModel.lastFlowEventFired?.eventName != analyticsEvent.eventName) {
            viewModel.lastFlowEventFired = analyticsEvent
            analyticsDelegate.track(analyticsEvent)
        }
    }

    /**
     * Kept apart from the flow tracker so biometric events neither suppress nor are suppressed by
     * step events. This state is never cleared in this class.
     */
    private fun flowBiometricAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        if (viewModel.lastBiometricEventFired?.eventName != analyticsEvent.eventName) {
            viewModel.lastBiometricEventFired = analyticsEvent
            analyticsDelegate.track(analyticsEvent)
        }
    }

    class MobilePayFlowViewModel : ViewModel() {
        var lastFlowEventFired: AnalyticsEvent? = null
        var lastBiometricEventFired: AnalyticsEvent? = null
        var usedBiometricAuth = false
    }

    companion object
}
