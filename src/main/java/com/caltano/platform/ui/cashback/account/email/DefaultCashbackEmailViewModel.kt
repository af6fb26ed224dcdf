/*
 * Backs a screen that shows, validates and saves the user's cashback email. The data loader
 * fetches the stored email and runs it through validation into state. UI callbacks become intents,
 * which handleIntent turns into state updates. createViewState maps the state and the load state
 * to the text field, save button, alert and full-screen error. A save moves saveState through
 * LOADING to SUCCESS or FAILURE, then dismissAlertJob resets it to null after four seconds; clear
 * cancels that job.
 */
package com.caltano.platform.ui.cashback.account.email

import analytics.events.CashbackEmailSaveAttemptEvent
import analytics.events.CashbackEmailSaveFailure
import app.cashback.CashbackInteractor
import app.errors.mapping.toEmptyStateError
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModelDependencies
import cashbackemail.CashbackEmailContract
import cashbackemail.CashbackEmailState
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.InContentAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import failure.Failure
import outcome.Outcome

/**
 * The state holds the current email, its validity, the save state and a common state whose error
 * drives the full-screen error view.
 */
internal class DefaultCashbackEmailViewModel(
    private val cashbackInteractor: CashbackInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<CashbackEmailState, CashbackEmailArguments, CashbackEmailIntent, CashbackEmailViewState, ExternalEvent>(
    singleThreadDispatcher,
    CashbackEmailState.Initial,
    viewModelDependencies,
),
    CashbackEmailContract {

    /**
     * The single pending alert-reset coroutine. startDismissAlertJob and updateCashbackAccount
     * cancel any earlier one, so at most one reset is scheduled.
     */
    private var dismissAlertJob: Job? = null

    /**
     * A null stored email becomes an empty string before validation, so state.email is never null.
     * The outcome is returned to the base class unchanged.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        return cashbackInteractor.getUserCashbackEmail().doOnSuccess { email ->
            validateEmail(email = email.orEmpty())
        }
    }

    override fun clear() {
        super.clear()
        // Cancels a pending reset so it cannot update state after teardown.
        dismissAlertJob?.cancel()
        dismissAlertJob = null
    }

    override suspend fun handleIntent(currentState: CashbackEmailState, intent: CashbackEmailIntent) {
        when (intent) {
            is CashbackEmailIntent.OnSaveClicked -> {
                // Saves the email already held in state, which is the lowercased value from the
                // last input change or load.
                updateCashbackAccount(email = currentState.email)
            }
            is CashbackEmailIntent.OnEmailChanged -> {
                val email = intent.email.lowercase()
                validateEmail(email = email)
            }
        }
    }

    override fun createViewState(currentState: CashbackEmailState): CashbackEmailViewState {
        val stringProvider = viewModelDependencies.stringProvider
        // Initialized counts as loading too, so the field stays disabled until the first load
        // settles.
        val isLoading = currentLoadState is LoadState.Loading || currentLoadState is LoadState.Initialized
        fun createButtonViewState(state: EmailSaveState?): SwiftlyButtonViewState {
            val loadingState: SwiftlyButtonState
            val text: SwiftlyButtonContent
            // Null and SUCCESS look the same: save text, active only while the email is valid.
            // LOADING shows the loading state whatever the validity. FAILURE swaps in a refresh
            // icon with the common error text.
            when (state) {
                null -> {
                    text = SwiftlyButtonContent.Text(text = stringProvider.getString(Strings.cashback_email_save_button))
                    loadingState = if (currentState.isValid) SwiftlyButtonState.Active else SwiftlyButtonState.Inactive
                }
                EmailSaveState.LOADING -> {
                    loadingState = SwiftlyButtonState.Loading
                    text = SwiftlyButtonContent.Text(text = stringProvider.getString(Strings.cashback_email_save_button))
                }
                EmailSaveState.SUCCESS -> {
                    loadingState = if (currentState.isValid) SwiftlyButtonState.Active else SwiftlyButtonState.Inactive
                    text = SwiftlyButtonContent.Text(text = stringProvider.getString(Strings.cashback_email_save_button))
                }
                EmailSaveState.FAILURE -> {
                    loadingState = SwiftlyButtonState.Failed
                    text = SwiftlyButtonContent.IconWithText(
                        icon = SwiftlyButtonIcon(icon = SemanticIcon.Refresh, orientation = SwiftlyIconOrientation.Leading),
                        text = stringProvider.getString(Strings.common_error_cta)
                    )
                }
            }
            return SwiftlyButtonViewState(
                content = text,
                style = SwiftlyButtonStyle.Primary,
                state = loadingState,
                height = SwiftlyButtonHeight.Tall,
            )
        }

        val emailLabel = stringProvider.getString(Strings.cashback_email_email_input_label)

        fun getEmailTextFieldViewState(): SwiftlyTextInputViewState {
            // Branch order matters: while loading, even an invalid email shows disabled, not the
            // error. An empty email never shows the error, so a blank field appears as Default.
            return when {
                isLoading -> {
                    SwiftlyTextInputViewState.Disabled(
                        label = emailLabel,
                        value = currentState.email,
                        placeHolder = "",
                    )
                }
                currentState.email.isNotEmpty() && !currentState.isValid -> {
                    SwiftlyTextInputViewState.Error(
                        label = emailLabel,
                        value = currentState.email,
                        errorMessage = stringProvider.getString(Strings.cashback_email_email_input_error),
                    )
                }
                else -> {
                    SwiftlyTextInputViewState.Default(
                        label = emailLabel,
                        value = currentState.email,
                        placeHolder = null,
                    )
                }
            }
        }

        // Only SUCCESS and FAILURE produce an alert. Once the dismiss job sets saveState to null,
        // the alert disappears.
        fun getAlertState(state: EmailSaveState?): InContentAlertViewState? = when (state) {
            EmailSaveState.FAILURE -> {
                InContentAlertViewState.ErrorState(
                    message = stringProvider.getString(Strings.common_error),
                )
            }
            EmailSaveState.SUCCESS -> {
                InContentAlertViewState.SuccessState(
                    message = stringProvider.getString(Strings.cashback_email_update_email_success),
                )
            }
            else -> null
        }

        val failure: Failure? = currentState.commonState.error
        // With no failure in the common state this is null, and no full-screen error is shown.
        val emptyStateViewState = failure?.toEmptyStateError(stringProvider)
            ?.emptyStateViewState
        val commonViewState = CommonViewStateFactory.createCommonViewState(
            this,
            currentState,
            viewModelDependencies.stringProvider
        )
        return CashbackEmailViewState(
            commonViewState = commonViewState,
            topBarViewState = SwiftlyTopBarViewState.Simple(
                title = stringProvider.getString(Strings.cashback_email_topbar),
                backButton = true,
                onBackButtonClick = ::onBackButtonClicked,
            ),
            contentTitle = stringProvider.getString(Strings.cashback_email_header),
            textInputViewState = getEmailTextFieldViewState(),
            saveButtonViewState = createButtonViewState(currentState.saveState),
            alertViewState = getAlertState(currentState.saveState),
            fullScreenErrorViewState = emptyStateViewState,
            onSaveButtonClicked = ::onSaveButtonClicked,
            onEmailInputChanged = ::onEmailInputChanged
        )
    }

    private suspend fun updateCashbackAccount(email: String) {
        // An invalid email returns early, with no state change, logging or request. The save
        // button is also inactive in that case.
        if (!cashbackInteractor.isValidEmail(email)) {
            return
        }
        // Stops an earlier reset from clearing the LOADING state while this request runs.
        dismissAlertJob?.cancel()
        updateState {
            it.copy(saveState = EmailSaveState.LOADING)
        }
        viewModelDependencies.logger.log(
            CashbackEmailSaveAttemptEvent()
        )
        // The success and error handlers each set the final save state. The error handler also
        // logs the failure message before the button switches to its retry look.
        cashbackInteractor.updateCashbackEmail(email).doOnSuccess {
            updateState {
                it.copy(saveState = EmailSaveState.SUCCESS)
            }
        }.doOnError { failure ->
            viewModelDependencies.logger.log(
                CashbackEmailSaveFailure(
                    errorReason = failure.message(),
                )
            )
            updateState {
                it.copy(saveState = EmailSaveState.FAILURE)
            }
        }
        // Runs after either outcome, so both the success alert and the error alert clear after the
        // delay.
        startDismissAlertJob()
    }

    private fun validateEmail(email: String) {
        val isValid = cashbackInteractor.isValidEmail(email)
        // Email and validity are written in one update, so the view never pairs a new email with a
        // stale validity.
        updateState {
            it.copy(
                email = email,
                isValid = isValid,
            )
        }
    }

    // Clears the save result alert after a short delay.
    private fun startDismissAlertJob() {
        dismissAlertJob?.cancel()
        dismissAlertJob = launch {
            // Four seconds, in milliseconds.
            delay(4000)
            // Throws if the job held in the field was cancelled, so a cancelled reset does not
            // write state.
            dismissAlertJob?.ensureActive()
            updateState {
                // Null returns the button to its normal save look and removes the alert.
                it.copy(saveState = null)
            }
        }
    }

    private fun onBackButtonClicked() {
        // Back is sent as a view intent rather than a CashbackEmailIntent.
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    private fun onEmailInputChanged(email: String) {
        // The raw text is forwarded. Lowercasing and validation happen in handleIntent.
        sendIntent(CashbackEmailIntent.OnEmailChanged(email))
    }

    private fun onSaveButtonClicked() {
        sendIntent(CashbackEmailIntent.OnSaveClicked)
    }

    companion object
}
