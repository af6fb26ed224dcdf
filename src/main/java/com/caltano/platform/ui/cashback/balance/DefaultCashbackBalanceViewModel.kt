/*
 * Drives the cashback balance screen by loading balance details through the cashback interactor,
 * following the account's PayPal email from the account flow, and mapping the combined state into
 * one of four content states: error, skeleton, cash-out success or balance. UI callbacks become
 * actions through sendIntent, and handleIntent answers them by updating state, logging analytics
 * events and sending external events for the host to act on. Cashing out needs a non-empty PayPal
 * email; without one, the add-PayPal dialog is shown instead. A failed cash-out stores the error,
 * which shows as an alert until a delayed job clears it, and clear cancels that job.
 */
package com.caltano.platform.ui.cashback.balance

import analytics.events.CashbackBalanceCashoutAttempt
import analytics.events.CashbackBalanceCashoutFailure
import analytics.events.CashbackEmailTap
import app.cashback.CashbackInteractor
import app.errors.mapping.toEmptyStateError
import app.events.ViewIntent
import app.events.ViewModelDependencies
import dates.ExpiryDateFormat
import auth.ZalteVoSource
import cashbackbalance.CashbackBalanceState
import cashbackbalance.CashbackBalanceViewModel
import cashbackbalance.createCashOutButton
import cashbackbalance.createExpiringSoonSection
import cashbackbalance.createLabel
import cashbackbalance.createModal
import cashbackbalance.createNeutralAlert
import cashbackbalance.initialCashbackBalanceState
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import com.caltano.platform.ui.componentCore.SwiftlySectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import outcome.Outcome

class DefaultCashbackBalanceViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val cashbackInteractor: CashbackInteractor,
    private val zalteVoInteractor: ZalteVoSource,
) :
    BaseSwiftlyMviModel<CashbackBalanceState, CashbackBalanceArguments, CashbackBalanceAction, CashbackBalanceViewState, CashbackBalanceExternalEvent>(
        singleThreadDispatcher = singleThreadDispatcher,
        modelStateFactory = initialCashbackBalanceState,
        viewModelDependencies = viewModelDependencies,
    ),
    CashbackBalanceViewModel {

    /**
     * Holds the pending coroutine that clears the cash-out error, so a later failure can cancel
     * and restart the timer and clear can stop it.
     */
    private var dismissAlertJob: Job? = null

    companion object {
        /**
         * Four seconds that a cash-out error alert stays in state before the dismiss job removes
         * it.
         */
        private const val DISMISS_ALERT_DELAY_MS = 4000L
    }

    /**
     * Returns the interactor's Outcome so the caller sees success or failure, and copies the
     * details into state only on success. The initial flag is ignored, so first loads and reloads
     * fetch the same way. A failure leaves any earlier cashbackDetails in place.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
        cashbackInteractor.getCashbackBalanceDetails().doOnSuccess { details ->
            updateState { it.copy(cashbackDetails = details) }
        }

    override fun onAttached(input: CashbackBalanceArguments) {
        super.onAttached(input)
        launch {
            // Each emitted account marks the account as loaded, even when it is null. A null
            // account or null attributes leaves paypalEmail null, which later counts as having no
            // email for cash-out.
            zalteVoInteractor.accountFlow.collectLatest { account ->
                updateState {
                    it.copy(
                        isAccountLoaded = true,
                        paypalEmail = account?.attributes?.paypalEmail,
                    )
                }
            }
        }
    }

    override fun createViewState(currentState: CashbackBalanceState): CashbackBalanceViewState {
        val strings = viewModelDependencies.stringProvider
        val loadError = currentState.commonState.error

        // The skeleton shows only while nothing has loaded yet. Once details exist, a later
        // Loading state keeps showing the existing balance. A Failed state never counts as
        // skeleton.
        val isShowingSkeleton = (currentLoadState is LoadState.Initialized || currentLoadState is LoadState.Loading) &&
            currentState.cashbackDetails == null

        val cashbackBalance = currentState.cashbackDetails

        val topBar = SwiftlyTopBarViewState.Simple(
            title = if (currentState.cashOutSucceeded) {
                strings.getString(Strings.cashback_balance_cashout_success_topbar)
            } else {
                strings.getString(Strings.cashback_balance_topbar)
            },
            backButton = true,
            onBackButtonClick = ::onBackButtonClicked,
        )

        // Branch order decides what wins. A failed load with an error beats everything, then the
        // skeleton, then cash-out success, then the balance. For example, Failed with a null error
        // and no details skips the first two branches and, without a success, renders the balance
        // with an empty balance text.
        val contentState = when {
            currentLoadState is LoadState.Failed && loadError != null -> {
                val emptyStateError = loadError.toEmptyStateError(strings)
                ContentState.Error(emptyStateError.emptyStateViewState)
            }

            isShowingSkeleton -> ContentState.Skeleton(
                explainerImageViewState = if (viewModelDependencies.appConfigurationProvider.loyaltyConfig.rebatesConfiguration.cashbackBalanceExplainerImageEnabled) {
                    SwiftlyFullWidthImageViewState(imageSource = SwiftlyImageSource.Semantic(SemanticImage.CashbackBalanceExplainer), skeleton = true)
                } else {
                    null
                },
                expiringSoonSectionViewState = SwiftlySectionViewState(
                    headerText = strings.getString(Strings.cashback_balance_expiring_soon_section_header),
                    // Three placeholder rows while the balance loads
                    sections = (0..2).map { SwiftlyRowViewState.Skeleton(showDivider = false) }.toKmpList(),
                ),
            )

            // A null paypalEmail is formatted into the success message as an empty string.
            currentState.cashOutSucceeded -> ContentState.CashOutSuccess(
                emptyStateViewState = SwiftlyEmptyStateViewState(
                    icon = SemanticIcon.Wallet,
                    iconColor = SemanticColor.AccentsAccent,
                    text = strings.getFormattedString(
                        Strings.cashback_balance_cashout_success_empty_state,
                        currentState.paypalEmail ?: "",
                    ),
                ),
                findMoreDealsButtonViewState = SwiftlyButtonViewState(
                    height = SwiftlyButtonHeight.Tall,
                    content = SwiftlyButtonContent.Text(strings.getString(Strings.cashback_balance_cashout_success_button)),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Active,
                ),
                onFindMoreDealsButtonClicked = ::onFindMoreDealsButtonClicked,
            )

            else -> {
                // Only the first expiring-soon entry feeds the amount and date texts. A null or
                // empty list leaves both texts null.
                val expiringSoonItem = cashbackBalance?.expiringSoonList?.firstOrNull()
                // The balance text falls back to an empty string when details are null. The
                // expiring-soon empty state shows only when the list exists and is empty, so a
                // null list shows neither the empty state nor a placeholder.
                ContentState.Balance(
                    balanceText = cashbackBalance?.cashbackDisplay ?: "",
                    expiringSoonAmountText = expiringSoonItem?.let {
                        strings.getFormattedString(
                            Strings.cashback_balance_expiring_soon_amount_subtitle,
                            it.amount,
                        )
                    },
                    expiringSoonDateText = expiringSoonItem?.let {
                        // Formats the first entry's expiration date in the short expiry format
                        // from the shared date formatter.
                        viewModelDependencies.formatters.dateTimeFormatter.format(it.expirationDate, ExpiryDateFormat.Short)
                    },
                    addPaypalAlertViewState = createNeutralAlert(currentState, strings),
                    editPaypalEmailViewState = createLabel(
                        currentState, ::onEditPaypalEmailClicked,
                    ),
                    explainerImageViewState = when {
                        viewModelDependencies.appConfigurationProvider.loyaltyConfig.rebatesConfiguration.cashbackBalanceExplainerImageEnabled ->
                            SwiftlyFullWidthImageViewState(
                                imageSource = SwiftlyImageSource.Semantic(SemanticImage.CashbackBalanceExplainer),
                                background = SwiftlyImageBackground.Clear,
                            )

                        else -> null
                    },
                    showExpiringSoonEmptyState = cashbackBalance?.expiringSoonList?.isEmpty() == true,
                    expiringSoonEmptyStateString = strings.getString(Strings.cashback_balance_expiring_soon_section_empty_state),
                    expiringSoonSectionViewState = createExpiringSoonSection(
                        strings,
                        currentState,
                        viewModelDependencies,
                        ::onExpiringSoonItemClicked,
                    ),
                    cashOutButtonViewState = createCashOutButton(
                        currentState = currentState,
                        strings = strings,
                    ),
                    addPaypalDialogViewState = createModal(
                        currentState = currentState,
                        strings = strings,
                        onAlertDismissed = ::onAddPaypalDialogDismissed,
                        onAlertConfirmed = ::onAddPaypalDialogConfirmed,
                    ),
                    cashOutErrorAlertViewState = if (currentState.cashOutError != null) {
                        // The error alert shows while cashOutError is set. It goes away when the
                        // dismiss job clears the error or a later cash-out succeeds.
                        InContentAlertViewState.ErrorState(
                            title = strings.getString(Strings.cashback_balance_cashout_error),
                        )
                    } else {
                        null
                    },
                    onAddPaypalAlertClicked = ::onAddPaypalAlertClicked,
                    onCashOutButtonClicked = ::onCashOutButtonClicked,
                )
            }
        }

        return CashbackBalanceViewState(
            commonViewState = createCommonViewState(
                state = currentState,
                stringProvider = strings,
            ),
            topBarViewState = topBar,
            contentState = contentState,
        )
    }

    /**
     * Three actions lead to the same DidClickAddPaypalEmail external event. A tap on the alert or
     * on the edit label also logs CashbackEmailTap. Confirming the dialog or editing hides the
     * dialog first, while dismissing only hides it.
     */
    override suspend fun handleIntent(
        currentState: CashbackBalanceState,
        action: CashbackBalanceAction,
    ) {
        when (action) {
            CashbackBalanceAction.CashOutButtonClicked -> handleCashoutButtonClicked(currentState)

            // Unlike the dialog actions, this path leaves showAddPaypalAlert unchanged.
            CashbackBalanceAction.OnAddPaypalAlertClicked -> {
                viewModelDependencies.logger.log(CashbackEmailTap())
                sendExternalEvent(CashbackBalanceExternalEvent.DidClickAddPaypalEmail)
            }

            CashbackBalanceAction.OnAddPaypalDialogConfirmed -> {
                updateState { it.copy(showAddPaypalAlert = false) }
                sendExternalEvent(CashbackBalanceExternalEvent.DidClickAddPaypalEmail)
            }

            CashbackBalanceAction.OnAddPaypalDialogDismissed -> {
                updateState { it.copy(showAddPaypalAlert = false) }
            }

            CashbackBalanceAction.FindMoreDealsClicked -> {
                sendExternalEvent(CashbackBalanceExternalEvent.DidClickFindMoreDeals)
            }

            is CashbackBalanceAction.OnEditPaypalEmailClicked -> {
                viewModelDependencies.logger.log(CashbackEmailTap())
                updateState { it.copy(showAddPaypalAlert = false) }
                sendExternalEvent(CashbackBalanceExternalEvent.DidClickAddPaypalEmail)
            }
        }
    }

    /**
     * Cancels the pending dismiss timer after the base cleanup, and nulls the field so no stale
     * job reference stays.
     */
    override fun clear() {
        super.clear()
        dismissAlertJob?.cancel()
        dismissAlertJob = null
    }

    private fun onFindMoreDealsButtonClicked() = sendIntent(CashbackBalanceAction.FindMoreDealsClicked)

    private fun onAddPaypalAlertClicked() = sendIntent(CashbackBalanceAction.OnAddPaypalAlertClicked)

    private fun onAddPaypalDialogConfirmed() = sendIntent(CashbackBalanceAction.OnAddPaypalDialogConfirmed)

    private fun onAddPaypalDialogDismissed() = sendIntent(CashbackBalanceAction.OnAddPaypalDialogDismissed)

    private fun onExpiringSoonItemClicked(id: String) {
        // No-op
    }

    private fun onCashOutButtonClicked() {
        sendIntent(CashbackBalanceAction.CashOutButtonClicked)
    }

    private fun onBackButtonClicked() {
        // Back navigation goes through sendViewIntent as a generic view intent rather than through
        // a screen action.
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    /**
     * The row id is ignored, so every edit tap sends the same action.
     */
    private fun onEditPaypalEmailClicked(@Suppress("UNUSED_PARAMETER") id: String) {
        sendIntent(CashbackBalanceAction.OnEditPaypalEmailClicked)
    }

    /**
     * Cash-out is gated on the email in state: null and empty both count as missing. For example,
     * paypalEmail = "" opens the add-PayPal dialog, logs no attempt and makes no network call.
     */
    private suspend fun handleCashoutButtonClicked(currentState: CashbackBalanceState) {
        val hasEmail = !currentState.paypalEmail.isNullOrEmpty()
        if (!hasEmail) {
            updateState { it.copy(showAddPaypalAlert = true) }
        } else {
            viewModelDependencies.logger.log(CashbackBalanceCashoutAttempt())
            // isCashingOut is raised before the call and lowered on both the success and error
            // paths, so the flag does not stay set after either result.
            updateState { it.copy(isCashingOut = true) }

            // Success clears any earlier error and sets cashOutSucceeded, which switches both the
            // top bar title and the content to the success state on the next render.
            cashbackInteractor.cashoutCashbackBalance().doOnSuccess {
                updateState {
                    it.copy(
                        isCashingOut = false,
                        cashOutError = null,
                        cashOutSucceeded = true,
                    )
                }
            }.doOnError { error ->
                viewModelDependencies.logger.log(CashbackBalanceCashoutFailure(error.message()))
                updateState {
                    it.copy(
                        isCashingOut = false,
                        cashOutError = error,
                    )
                }
                // Starts the timer only after the error is in state, so the alert appears first
                // and is then removed DISMISS_ALERT_DELAY_MS later.
                startDismissAlertJob()
            }
        }
    }

    private fun startDismissAlertJob() {
        // Cancelling the previous timer gives each new failure its full four seconds. Without it,
        // an older timer could clear a newer error early.
        dismissAlertJob?.cancel()
        dismissAlertJob = launch {
            // The delay is cancellable, so cancelling the job during the wait skips the state
            // update.
            delay(DISMISS_ALERT_DELAY_MS)
            dismissAlertJob?.ensureActive()
            updateState { state -> state.copy(cashOutError = null) }
        }
    }
}
