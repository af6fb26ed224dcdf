/*
 * Runs a multi-step flow for reporting a payment card as lost, damaged or stolen, with an option
 * to ship a replacement, and draws each step through RequestCardView. The current step, the chosen
 * reason, the replacement flag and any in-flight report live on RequestCardViewModel; the
 * presenter itself keeps only the user-edited address and the disposables field. Public handlers
 * set viewModel.step and then call dispatchStep, which maps that step to one show method that sets
 * up the whole screen. Confirming an address or declining a card builds a missing-instrument
 * report, and when it completes the flow moves to SHIPPED or CARD_DECLINED.
 */
package com.solbetor.mobile.savings.requestcard

import com.solbetor.mobile.analytics.events.PayManageAccountLSDAddressConfirmationConfirmEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDAddressConfirmationEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDAddressConfirmationUpdateEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDAddressConfirmationUpdateSubmittedEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDCardDeactivatedEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDConfirmDamagedEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDConfirmLostEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDConfirmStolenEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDDamagedRequestedEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDDeclineCardEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDDeclineConfirmEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDLostRequestedEvent
import com.solbetor.mobile.analytics.events.PayManageAccountLSDStolenRequestedEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.AddressUtils
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.common.webservices.apis.PaymentApi
import com.solbetor.mobile.common.webservices.apis.hasWexInstrument
import com.solbetor.mobile.common.webservices.apis.toPayType
import unnamed.AnalyticsDelegate
import unnamed.CloseEventFactory
import unnamed.PayQueryException
import unnamed.PayQueryProvider
import unnamed.ViewModelDelegate
import unnamed.WalletStatusQueryProvider
import unnamed.fe1
import unnamed.ia1
import unnamed.ka1
import unnamed.vd1
import unnamed.xd1
import java.util.Locale

/**
 * Every dependency is passed in by the caller; delegate receives all view updates and supplies the
 * analytics source attached to each logged event.
 */
class RequestCardPresenter(
    private val delegate: RequestCardView,
    private val payQueryProvider: PayQueryProvider,
    private val viewModelDelegate: ViewModelDelegate,
    private val crashUtilsDelegate: CrashReporter,
    private val walletDataHolder: WalletDataHolder,
    private val analyticsDelegate: AnalyticsDelegate,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val walletStatusQueryProvider: WalletStatusQueryProvider) {

    /**
     * The view model is resolved on first access and cast, so the cast throws if the delegate
     * returns some other type.
     */
    private val viewModelLazy: RequestCardViewModel by lazy {
        viewModelDelegate.getViewModel(RequestCardViewModel::class.java) as RequestCardViewModel
    }
    private val viewModel: RequestCardViewModel
        get() = viewModelLazy

    private val disposables = ka1()

    /**
     * Computed once on first read, so later changes to the wallet status do not change it. A
     * gasbackAmount of "2.5" becomes "$2.50"; a missing, unparsable or zero amount gives null, and
     * the fee screens then use their variants without gasback.
     */
    private val gasbackLabel: String? by lazy {
        val amount = walletDataHolder.walletStatus?.status?.missingCard?.gasbackAmount?.toFloatOrNull()

        if (amount == null || amount == 0f) {
            null
        } else {
            String.format(Locale.US, "$%.2f", amount)
        }
    }

    /**
     * Read afresh on each access, so fee and address lookups see whatever walletDataHolder holds
     * now, unlike the cached gasbackLabel.
     */
    private val currentWalletStatus: MobileOrchestrationApi.WalletStatus?
        get() = walletDataHolder.walletStatus

    /**
     * Set only by onAddressUpdated; while it is null, resolveAddress falls back to the wallet
     * status shipping address.
     */
    private var address: PaymentApi.Address? = null

    /**
     * viewModel.step starts as null; refreshState picks GET_CAUSE or ACCEPT_FEE, and the handlers
     * below move between the other values.
     */
    enum class Step { GET_CAUSE, ACCEPT_FEE, SAFETY, SHIPPING_CONFIRM, SHIPPED, CARD_DECLINED }

    /**
     * Only reveals the secondary button; no report is resent here.
     */
    fun onRetryClicked() {
        delegate.showSecondaryButton()
    }

    /**
     * Called after the shipped screen is drawn. The lambda passed to n shows loading, both lambdas
     * passed to K hide it, and the throwable lambda also sends the failure to the crash reporter.
     * The status value itself is not read here.
     */
    private fun fetchWalletStatus() {
        walletStatusQueryProvider.walletStatusQuery().i()
            .M(fe1.b())
            .z(ia1.c())
            .n {
                delegate.showLoading()
            }
            .K({
                delegate.hideLoading()
            }, { throwable ->
                delegate.hideLoading()
                crashUtilsDelegate.logException(throwable)
            })
            ?.let { vd1.a(it, disposables) }
    }

    /**
     * Only one report is built at a time: if one is still pending it is reused, and isReplacement
     * keeps the value it had when that report was built. shipCard is sent as the ship flag, and as
     * isReplacement it later picks SHIPPED or CARD_DECLINED.
     */
    private fun requestInstrumentReplacement(shipCard: Boolean) {
        if (viewModel.pendingDeactivation == null) {
            viewModel.isReplacement = shipCard
            val lostOrDamaged = viewModel.missingReason
            // The report is only stored on the view model here; observeCardDeactivation below
            // attaches the callbacks to it.
            viewModel.pendingDeactivation = payQueryProvider.reportMissingInstrument(PaymentApi.MissingInstrumentInfo(lostOrDamaged, shipCard, address = resolveAddress()))
                .i()
                .M(fe1.b())
                .z(ia1.c())
        }
        observeCardDeactivation()
    }

    /**
     * Draws the fee screen for ACCEPT_FEE. Any reason other than LOST, STOLEN included, takes the
     * damaged branch.
     */
    private fun confirmLostOrDamaged() {
        delegate.showStandardLayout()

        delegate.showFeeTitle()

        if (isLostReason()) {
            val totalLabel = formatLostFee()
            // The dollar sign is stripped so the text can be tested for zero. For example, a lost
            // fee of "0" formats to "$0.00", parses back to 0.0, and the no-fee title and message
            // are shown instead of a fee.
            val total = totalLabel.replace("$", "").toFloatOrNull()
            if (total == 0f) {
                delegate.showNoFeeTitle()
                delegate.showNoFeeMessage()
            } else {
                // Gasback wording is offered only when a nonzero lost fee is charged.
                val gasback = gasbackLabel
                if (gasback != null) {
                    delegate.showLostFeeWithGasback(totalLabel, gasback)
                } else {
                    delegate.showLostFee(totalLabel)
                }
                delegate.showFeeDetails()
            }

            // Send analytics event on the lost confirm screen
            analyticsDelegate.logEvent(PayManageAccountLSDConfirmLostEvent(delegate.getAnalyticsSource(), null))
        } else {
            val fee = formatDamagedFee()
            val gasback = gasbackLabel
            if (gasback != null) {
                delegate.showDamagedFeeWithGasback(fee, gasback)
            } else {
                delegate.showDamagedFee(fee)
            }
            delegate.showFeeDetails()

            // Send analytics event on the damaged confirm screen
            analyticsDelegate.logEvent(PayManageAccountLSDConfirmDamagedEvent(delegate.getAnalyticsSource(), null))
        }

        delegate.hideAddressViews()

        delegate.showContinueButton()
    }

    /**
     * The single place that draws a step. Every handler sets viewModel.step first and then calls
     * this. A null step draws nothing.
     */
    private fun dispatchStep() {
        when (viewModel.step) {
            Step.GET_CAUSE -> showCauseStep()
            Step.ACCEPT_FEE -> confirmLostOrDamaged()
            Step.SAFETY -> showSafetyStep()
            Step.SHIPPING_CONFIRM -> showShippingConfirmStep()
            Step.SHIPPED -> showShippedStep()
            Step.CARD_DECLINED -> showCardDeclinedStep()
            else -> {
            }
        }
    }

    /**
     * The continue button is hidden, so this step moves on only through the cause options.
     */
    private fun showCauseStep() {
        delegate.showStandardLayout()
        delegate.showCauseTitle()
        delegate.showCauseOptions()
        delegate.showHelpText()
        delegate.showCauseFooter()
        delegate.hideAddressViews()
        delegate.hideContinueButton()
    }

    /**
     * Reached after a report that did not ship a card. It also hides any address views still
     * showing from the shipping step.
     */
    private fun showCardDeclinedStep() {
        delegate.showStandardLayout()
        delegate.showDeclinedTitle()
        delegate.showDeclinedMessage()
        delegate.showDoneButton()
        delegate.showSecondaryButton()
        delegate.hideAddressViews()
        delegate.hideContinueButton()
    }

    /**
     * Reached only from the report-completion callback, so the wallet status is fetched again once
     * the card report has gone through.
     */
    private fun showShippedStep() {
        delegate.showShippedLayout()
        delegate.showShippedTitle()
        delegate.showShippedMessage()

        delegate.showDoneButton()
        delegate.hideAddressViews()
        delegate.hideContinueButton()

        fetchWalletStatus()
    }

    /**
     * Shows the address that goes with the report: the user-edited one if set, otherwise the
     * wallet's shipping address.
     */
    private fun showShippingConfirmStep() {
        delegate.showShippingConfirmLayout()
        delegate.showShippingConfirmTitle()
        delegate.setAddressText(AddressUtils.formatAddress(resolveAddress()))

        delegate.showAddressViews()

        delegate.showUpdateAddressButton()
        delegate.showContinueButton()
    }

    /**
     * The stolen analytics event is logged here for both LOST and STOLEN, because SAFETY is
     * reached for either reason.
     */
    private fun showSafetyStep() {
        delegate.showStandardLayout()
        delegate.showSafetyTitle()
        delegate.showSafetyMessage()
        delegate.showHelpText()
        delegate.showSecondaryButton()
        delegate.hideAddressViews()
        delegate.showContinueButton()

        // Send analytics event on the stolen step
        analyticsDelegate.logEvent(PayManageAccountLSDConfirmStolenEvent(delegate.getAnalyticsSource(), null))
    }

    /**
     * Does nothing when no report is pending, so refreshState can call it on every refresh. Both
     * callbacks clear pendingDeactivation, so a finished report is never observed again and the
     * next request builds a new one.
     */
    private fun observeCardDeactivation() {
        viewModel.pendingDeactivation?.let { deactivation ->
            delegate.showLoading()
            vd1.b(disposables, xd1.g(deactivation,
                { throwable ->
                    viewModel.pendingDeactivation = null
                    delegate.hideLoading()
                    // A PayQueryException passes its error to the view; any other throwable shows
                    // the generic error through null.
                    if (throwable is PayQueryException) {
                        delegate.showRequestError(throwable.error)
                    } else {
                        delegate.showRequestError(null)
                    }
                    crashUtilsDelegate.logException(throwable)
                },
                {
                    viewModel.pendingDeactivation = null
                    delegate.hideLoading()
                    analyticsDelegate.logEvent(PayManageAccountLSDCardDeactivatedEvent(delegate.getAnalyticsSource(), null))
                    // isReplacement was set when this report was built, so a shipped card leads to
                    // SHIPPED and a declined one to CARD_DECLINED.
                    if (viewModel.isReplacement) {
                        setShippedStep()
                    } else {
                        setCardDeclinedStep()
                    }
                }))
        }
    }

    /**
     * Formats the damaged fee the same way formatLostFee formats the lost fee: a damaged fee of
     * "15" becomes "$15.00".
     */
    private fun formatDamagedFee(): String {
        val fee = currentWalletStatus?.status?.missingCard?.fees?.damaged?.toFloatOrNull()
        return String.format(Locale.US, "$%.2f", fee)
    }

    private fun formatLostFee(): String {
        val fee = currentWalletStatus?.status?.missingCard?.fees?.lost?.toFloatOrNull()
        return String.format(Locale.US, "$%.2f", fee)
    }

    private fun resolveAddress(): PaymentApi.Address? {
        return address ?: currentWalletStatus?.status?.shippingAddress?.toPayType()
    }

    private fun isLostReason(): Boolean {
        return viewModel.missingReason == PaymentApi.MissingInstrumentReason.LOST
    }

    /**
     * These step setters draw the new step at once; they are used from the report-completion
     * callback.
     */
    private fun setCardDeclinedStep() {
        viewModel.step = Step.CARD_DECLINED
        dispatchStep()
    }

    private fun setShippedStep() {
        viewModel.step = Step.SHIPPED
        dispatchStep()
    }

    /**
     * Passing a null address clears the edit, so resolveAddress falls back to the wallet status
     * address again.
     */
    fun onAddressUpdated(address: PaymentApi.Address?) {
        this.address = address
        viewModel.step = Step.SHIPPING_CONFIRM
        dispatchStep()
        analyticsDelegate.logEvent(PayManageAccountLSDAddressConfirmationUpdateSubmittedEvent(delegate.getAnalyticsSource(), "Button"))
    }

    /**
     * Logs the event for the chosen reason, then always moves to SHIPPING_CONFIRM. No report is
     * sent until onAddressConfirmed is called.
     */
    fun onRequestClicked() {
        when (viewModel.missingReason) {
            PaymentApi.MissingInstrumentReason.LOST -> analyticsDelegate.logEvent(PayManageAccountLSDLostRequestedEvent(delegate.getAnalyticsSource(), "Button"))
            PaymentApi.MissingInstrumentReason.DAMAGED -> analyticsDelegate.logEvent(PayManageAccountLSDDamagedRequestedEvent(delegate.getAnalyticsSource(), "Button"))
            PaymentApi.MissingInstrumentReason.STOLEN -> analyticsDelegate.logEvent(PayManageAccountLSDStolenRequestedEvent(delegate.getAnalyticsSource(), "Button"))
            else -> {
                // Do nothing
            }
        }
        viewModel.step = Step.SHIPPING_CONFIRM
        analyticsDelegate.logEvent(PayManageAccountLSDAddressConfirmationEvent(delegate.getAnalyticsSource(), "Button"))
        dispatchStep()
    }

    /**
     * Sends the report with shipping on; the step changes only when the report completes.
     */
    fun onAddressConfirmed() {
        requestInstrumentReplacement(true)
        analyticsDelegate.logEvent(PayManageAccountLSDAddressConfirmationConfirmEvent(delegate.getAnalyticsSource(), "Button"))
    }

    fun onAddressUpdateClicked() {
        delegate.openAddressUpdate(resolveAddress())
        analyticsDelegate.logEvent(PayManageAccountLSDAddressConfirmationUpdateEvent(delegate.getAnalyticsSource(), "Button"))
    }

    /**
     * The close event is logged before the view is notified and finished, so the analytics source
     * is read while the view is still open.
     */
    fun onCloseClicked() {
        analyticsDelegate.logEvent(CloseEventFactory.create(delegate.getAnalyticsSource(), "Button", walletUtilsDelegate))
        delegate.notifyClosed()
        delegate.finish()
    }

    fun onDismiss() {
        delegate.dismissDialog()
    }

    /**
     * The first step is chosen only while step is null; later calls redraw the stored step.
     */
    fun refreshState() {
        if (viewModel.step == null) {
            val cause = currentWalletStatus?.status?.missingCard?.reason
            // A wallet where hasWexInstrument is true, or one with no reported reason, starts at
            // GET_CAUSE. Otherwise the wallet's reason is adopted and the cause and safety steps
            // are skipped.
            viewModel.step = if (hasWexInstrument(currentWalletStatus) || cause == null) {
                Step.GET_CAUSE
            } else {
                viewModel.missingReason = cause.toPayType()
                Step.ACCEPT_FEE
            }
        }

        dispatchStep()
        // Picks up a report still pending on the view model, so its result is handled by this
        // presenter.
        observeCardDeactivation()
    }

    /**
     * Sends the report with shipping off, which leads to CARD_DECLINED once it completes.
     */
    fun onDeclineCard() {
        requestInstrumentReplacement(false)
        analyticsDelegate.logEvent(PayManageAccountLSDDeclineCardEvent(delegate.getAnalyticsSource(), null))
        analyticsDelegate.logEvent(PayManageAccountLSDDeclineConfirmEvent(delegate.getAnalyticsSource(), "Button"))
    }

    /**
     * Choosing LOST or STOLEN while already on SAFETY moves forward: LOST goes on to ACCEPT_FEE,
     * and STOLEN skips the fee and goes to SHIPPING_CONFIRM. DAMAGED goes straight to the fee.
     * Other reasons go to handleOtherReason, and the unchanged step is drawn again.
     */
    fun onMissingReasonSelected(missingInstrumentReason: PaymentApi.MissingInstrumentReason) {
        viewModel.missingReason = missingInstrumentReason
        when (missingInstrumentReason) {
            PaymentApi.MissingInstrumentReason.LOST -> if (viewModel.step == Step.SAFETY) {
                viewModel.step = Step.ACCEPT_FEE
            } else {
                viewModel.step = Step.SAFETY
            }
            PaymentApi.MissingInstrumentReason.DAMAGED -> viewModel.step = Step.ACCEPT_FEE
            PaymentApi.MissingInstrumentReason.STOLEN -> if (viewModel.step == Step.SAFETY) {
                viewModel.step = Step.SHIPPING_CONFIRM
            } else {
                viewModel.step = Step.SAFETY
            }
            else -> delegate.handleOtherReason()
        }
        dispatchStep()
    }

    /**
     * Returns true when the press was handled here. Each case reverses onMissingReasonSelected;
     * for LOST, for example, it runs SHIPPING_CONFIRM to ACCEPT_FEE to SAFETY to GET_CAUSE, and
     * back from GET_CAUSE finishes. SHIPPED, CARD_DECLINED and a null step return false.
     */
    fun onBackPressed(): Boolean {
        when (viewModel.step) {
            Step.SAFETY -> {
                viewModel.step = Step.GET_CAUSE
                dispatchStep()
                return true
            }
            Step.ACCEPT_FEE -> {
                when (viewModel.missingReason) {
                    PaymentApi.MissingInstrumentReason.LOST -> viewModel.step = Step.SAFETY
                    PaymentApi.MissingInstrumentReason.DAMAGED -> viewModel.step = Step.GET_CAUSE
                    // For STOLEN the step is left as it is: handleOtherReason runs and ACCEPT_FEE
                    // is drawn again.
                    PaymentApi.MissingInstrumentReason.STOLEN -> delegate.handleOtherReason()
                    else -> {
                        // Do nothing
                    }
                }
                dispatchStep()
                return true
            }
            Step.SHIPPING_CONFIRM -> {
                when (viewModel.missingReason) {
                    PaymentApi.MissingInstrumentReason.LOST -> viewModel.step = Step.ACCEPT_FEE
                    PaymentApi.MissingInstrumentReason.DAMAGED -> viewModel.step = Step.ACCEPT_FEE
                    PaymentApi.MissingInstrumentReason.STOLEN -> viewModel.step = Step.SAFETY
                    else -> delegate.handleOtherReason()
                }
                dispatchStep()
                return true
            }
            Step.GET_CAUSE -> {
                delegate.finish()
                return true
            }
            else -> {
                // Do nothing
            }
        }

        return false
    }

    fun disposeSubscriptions() {
        disposables.e()
    }
}
