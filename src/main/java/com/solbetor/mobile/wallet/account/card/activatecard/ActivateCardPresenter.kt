/*
 * Drives a two-step card activation screen: it collects the card's last four digits and a driver
 * ID, patches the payment instrument, then fetches the wallet status again. On creation it picks
 * the starting step from the mode, unless the view model already holds one, and loads the
 * instrument to activate or reset. The view model's uiState LiveData then decides which step the
 * view shows. The input setters validate values and store them in the view model, and Continue
 * builds one pending patch request that startActivation runs. That request lives in the view
 * model, so a request cut off by destruction is resumed on the next onCreate.
 */
package com.solbetor.mobile.wallet.account.card.activatecard

import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.FiltersPaymentMethodChangedEvent
import com.solbetor.mobile.analytics.events.PayDriverIDDoneEvent
import com.solbetor.mobile.analytics.events.PayDriverIDLast4Event
import com.solbetor.mobile.analytics.events.PayDriverIDSetCompleteEvent
import com.solbetor.mobile.analytics.events.PayDriverIDSetEvent
import com.solbetor.mobile.analytics.events.PayErrorEvent
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.PaymentsErrorCode
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.hasActiveWexInstrument
import com.solbetor.mobile.common.webservices.apis.toPayType

import io.reactivex.rxjava3.core.Single

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.BackgroundSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.MobileOrchestrationQueryProvider
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.UiSchedulers
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Registers itself for activity results and lifecycle events at construction, so creating it is
 * enough to wire it up; activityOwner is used only for that registration and is not kept.
 */
internal class ActivateCardPresenter(
    private val viewDelegate: ActivateCardView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val analyticsSource: AnalyticsSource,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val payQueryProvider: PayQueryProvider,
    private val mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider,
    private val activateCardMode: ActivateCardMode,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
    private val isDeepLinked: Boolean,
    activityOwner: ActivityOwner
) : DefaultLifecycleObserver, ActivityCallbacks {
    /**
     * Resolved on first use, which is loadInstrument during onCreate; the step, inputs, instrument
     * and pending request all live here rather than in presenter fields.
     */
    private val viewModel: ActivateCardViewModel by lazy {
        viewModelDelegate.getViewModel(ActivateCardViewModel::class.java) as ActivateCardViewModel
    }

    /**
     * The live subscription from startActivation, replaced on each start and disposed on destroy.
     */
    private var disposable: Disposable? = null

    init {
        activityOwner.addActivityObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Typed digits win; if none were entered or they are blank, the instrument's own lastDigits
     * are sent, e.g. null input with lastDigits "4821" sends "4821". The driver ID is read now, so
     * later edits do not change an already built request. firstOrError turns an empty stream into
     * an error.
     */
    private fun patchInstrument(instrument: PaymentApi.Instrument): Single<PaymentApi.Instrument> {
        val instrumentId = instrument.instrumentId
        val driverId = viewModel.driverId
        val isActive = true
        val lastFourDigits =
            if (viewModel.lastFourDigits.isNullOrBlank()) instrument.lastDigits else viewModel.lastFourDigits

        return payQueryProvider.patchInstrument(
            instrumentId, PaymentApi.PatchInstrument(
                driverId = driverId,
                lastDigits = lastFourDigits,
                active = isActive
            ), walletDataHolder.authToken
        ).firstOrError()
    }

    private fun loadInstrument() {
        // Only seeds the step when none is stored, so a step already held, such as DRIVER_ID after
        // digits were accepted, survives re-creation; reset mode skips the last-four step.
        if (viewModel.uiState.value == null) viewModel.uiState.value =
            if (activateCardMode == ActivateCardMode.RESET_DRIVER_ID) {
                ActivateCardUIState.DRIVER_ID
            } else {
                ActivateCardUIState.LAST_FOUR
            }

        // Covers both modes; if the delegate has no instrument the result is null, and
        // onContinueClicked then shows the generic error.
        viewModel.instrument =
            when (activateCardMode) {
                ActivateCardMode.SET_DRIVER_ID -> walletUtilsDelegate.getInstrumentToActivate()?.toPayType()
                ActivateCardMode.RESET_DRIVER_ID -> walletUtilsDelegate.getInstrumentToReset()?.toPayType()
            }
    }

    private fun startActivation() {
        // Drops any earlier subscription so only the latest one reports to the view; the request
        // itself stays in the view model.
        disposable?.dispose()

        /*
         * The pending request patches the instrument; once it succeeds the wallet status
         * is fetched again from the MobileOrchestration API.
         */

        disposable = viewModel.activationRequest
            ?.flatMap {
                // Runs only after the patch succeeds; a patch error skips it and goes straight to
                // handleActivationError.
                mobileOrchestrationQueryProvider.getWalletStatus().firstOrError()
            }
            ?.subscribeOn(BackgroundSchedulers.io())
            ?.observeOn(UiSchedulers.mainThread())
            ?.doOnSubscribe {
                // Progress is hidden in doFinally, which also runs on disposal, so leaving
                // mid-request does not leave the spinner showing.
                viewDelegate.showProgress()
            }
            ?.doOnEvent { _, _ ->
                // Cleared after success or error but kept on disposal, so a pending request can be
                // resumed; after a result the next Continue tap builds a fresh patch.
                viewModel.activationRequest = null
            }
            ?.doFinally {
                // On success the PwGB station filter is enabled, both analytics events are sent
                // and the driver ID creation flow starts.
                viewDelegate.dismissProgress()
            }
            ?.let { single ->
                single.subscribeBy(
                    onError = ::handleActivationError,
                    onSuccess = {
                        stationListQueryServiceDelegate.filterGroup.setPwGBFilterEnabled(true)
                        analyticsDelegate
                            .track(
                                FiltersPaymentMethodChangedEvent(
                                    analyticsSource,
                                    "Automated",
                                    "Pay_With_Gas_Buddy"
                                )
                            )

                        analyticsDelegate.track(
                            PayDriverIDDoneEvent(
                                analyticsSource,
                                "Create_Driver_ID",
                                walletUtilsDelegate.getAnalyticsWalletState(),
                                walletUtilsDelegate.getAnalyticsWexState()
                            )
                        )

                        viewDelegate.startCreateDriverIdFlow()
                    })
            }
    }

    /**
     * Errors that are not PayQueryException give a null code and fall through to the generic
     * dialog. Because doOnEvent already cleared the request, any retry after these branches builds
     * a fresh patch.
     */
    private fun handleActivationError(error: Throwable) {
        when ((error as? PayQueryException)?.getErrorInfo()?.errorCode) {
            PaymentsErrorCode.STEP_UP_REQUIRED -> viewDelegate.openPasswordStepUp()

            PaymentsErrorCode.PREVIOUS_LAST_FOUR,
            PaymentsErrorCode.MISSING_LAST_FOUR -> {
                // The user is sent back to the last-four step and the stored digits are dropped,
                // so a patch built before new digits are entered falls back to the instrument's
                // digits.
                viewModel.uiState.value = ActivateCardUIState.LAST_FOUR
                viewModel.lastFourDigits = null
                viewDelegate.clearLastFourInput()
            }

            PaymentsErrorCode.CARD_INACTIVE -> {
                // Shows the server's own message, which may be null.
                viewDelegate.showErrorDialog((error as? PayQueryException)?.getErrorInfo()?.message)
            }

            else -> viewDelegate.showGenericErrorDialog()
        }
    }

    /**
     * Called by the uiState observer on every change; it shows the step and logs that step's
     * event. Any value other than DRIVER_ID, including null, shows the last-four step.
     */
    private fun handleUiState() {
        when (viewModel.uiState.value as? ActivateCardUIState) {
            ActivateCardUIState.DRIVER_ID -> {
                viewDelegate.showDriverIdStep()
                analyticsDelegate
                    .track(
                        PayDriverIDSetEvent(
                            analyticsSource,
                            null,
                            walletUtilsDelegate.getAnalyticsWalletState(),
                            walletUtilsDelegate.getAnalyticsWexState()
                        )
                    )
            }

            else -> {
                viewDelegate.showLastFourStep()

                analyticsDelegate
                    .track(
                        PayDriverIDLast4Event(
                            analyticsSource,
                            null,
                            walletUtilsDelegate.getAnalyticsWalletState(),
                            walletUtilsDelegate.getAnalyticsWexState()
                        )
                    )
            }
        }
    }

    /** region Lifecycle */

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Disposing does not fire doOnEvent, so activationRequest stays set and the next onCreate
        // resumes it.
        disposable?.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Also fills viewModel.instrument, which onContinueClicked needs before it can build a
        // request.
        loadInstrument()

        // loadInstrument has already set a state if none was retained, so the first value this
        // observer receives is the mode's starting step or the retained step.
        viewModel.uiState.observe(lifecycleOwner) {
            handleUiState()
        }

        // Resume an activation that was still pending
        if (viewModel.activationRequest != null) {
            // Progress is shown again and the result is handled as if Continue had been tapped.
            startActivation()
        }
    }

    /** region Public Methods */

    fun onContinueClicked() {
        // During an outage nothing is sent; only the alert and its error event appear. A null
        // wallet status counts as no outage.
        if (walletDataHolder.walletStatus?.wexOutage == true) {
            viewDelegate.showAlertDialog()

            analyticsDelegate
                .track(
                    PayErrorEvent(
                        analyticsSource,
                        "Button",
                        "Wex outage",
                        "Wex outage",
                        "WEX_OUTAGE_SET_DRIVER_ID"
                    )
                )
            return
        }

        viewModel
            .instrument
            ?.let { instrument ->
                if (viewModel.activationRequest == null) {
                    // A pending request is reused rather than rebuilt, so a second tap resumes the
                    // same patch with the values it was built from.
                    viewModel.activationRequest = patchInstrument(instrument)
                }

                startActivation()
            }
            ?: viewDelegate.showGenericErrorDialog()
    }

    /**
     * Stores the driver ID only when the delegate accepts it; invalid input clears the field and
     * keeps the previously stored ID.
     */
    fun setDriverId(driverId: String) {
        if (walletUtilsDelegate.isValidDriverId(driverId)) {
            viewDelegate.hideDriverIdError()

            viewModel.driverId = driverId
            viewDelegate.hideKeyboard()

            // The completion event is logged only when hasActiveWexInstrument is false for the
            // current wallet status.
            if (!walletDataHolder.walletStatus.hasActiveWexInstrument()) {
                analyticsDelegate
                    .track(
                        PayDriverIDSetCompleteEvent(
                            analyticsSource,
                            "Create_Driver_ID"
                        )
                    )
            }
        } else {
            viewDelegate.clearDriverIdInput()
        }
    }

    /**
     * Accepted digits move the screen to the driver ID step through uiState, which the observer
     * turns into showDriverIdStep.
     */
    fun setLastFourDigits(lastFourDigits: String) {
        if (walletUtilsDelegate.isValidLastFourDigits(lastFourDigits)) {
            viewDelegate.hideLastFourError()

            viewModel.lastFourDigits = lastFourDigits
            viewModel.uiState.value = ActivateCardUIState.DRIVER_ID
        } else {
            viewDelegate.clearLastFourInput()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Closes the screen only when that screen answered with result code 1713
            1712 -> {
                if (resultCode == 1713) {
                    viewDelegate.finish()
                }
            }

            // Closes for this request code whatever the result; a deep-linked entry first opens
            // the savings screen.
            1879 -> {
                if (isDeepLinked)
                    viewDelegate.openSavingsScreen()

                viewDelegate.finish()
            }
        }
    }
}
