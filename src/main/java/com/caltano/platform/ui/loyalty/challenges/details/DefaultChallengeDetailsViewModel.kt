/*
 * Drives a loyalty challenge detail screen by loading one challenge, rebuilding the screen's view
 * state from the model state, and turning user events into API calls, state updates, analytics
 * logs and external navigation events. onAttached stores the challenge id, which createDataLoader
 * and the share link then read from state. Activation sets an Activating status, calls the
 * challenge API, then either marks the challenge Active or maps the account error to a status, a
 * dialog or both. A successful phone number update shows an alert and can resend the activation
 * intent, and both success alerts are cleared by delayed coroutines.
 */
package com.caltano.platform.ui.loyalty.challenges.details

import app.challenges.ChallengeApi
import app.challenges.viewstate.ChallengeDetailsInitialState
import app.challenges.viewstate.ChallengeDetailsModelState
import app.challenges.viewstate.ChallengeDetailsViewModel
import app.challenges.viewstate.createActivationButton
import app.challenges.viewstate.createActivationSuccessAlert
import app.challenges.viewstate.createAnonymousSignInDialog
import app.challenges.viewstate.createChallengeCoreState
import app.challenges.viewstate.createPhoneUpdatedAlert
import app.productcard.resolveDeeplinkUrl
import app.events.ViewIntent
import app.events.ViewModelDependencies
import app.status.toChallengeProgressStatus
import analytics.events.ChallengeActionAttempt
import analytics.events.ChallengeActionFailure
import analytics.events.ChallengeDetailsShare
import analytics.events.ChallengeDetailsView
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyShareSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus
import com.caltano.platform.ui.loyalty.common.ShownDialog
import failure.Failure
import phone.FeatureFlags
import loyalty.AccountError
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import flags.ChallengeFlagMapper
import kmp.ListFactory
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState.Simple
import kotlinx.coroutines.delay

/**
 * The challenge API serves both detail loading and activation, while phoneInteractor is used only
 * for updatePhoneNumber. The dispatcher and dependencies go straight to the base model together
 * with ChallengeDetailsInitialState.
 */
internal class DefaultChallengeDetailsViewModel(
    private val challengesInteractor: ChallengeApi,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val phoneInteractor: FeatureFlags,
) : BaseSwiftlyMviModel<ChallengeDetailsModelState, ChallengeDetailsArguments, ChallengeDetailsViewEvent, ChallengeDetailsViewState, ChallengeDetailsExternalEvent>(
        singleThreadDispatcher,
        ChallengeDetailsInitialState,
        viewModelDependencies,
    ),
    ChallengeDetailsViewModel {

    /**
     * Builds the whole view state from the given model state and changes no state itself. Each
     * call creates fresh strings and click lambdas.
     */
    override fun createViewState(
        currentState: ChallengeDetailsModelState
    ): ChallengeDetailsViewState {
        val commonViewState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        // The top bar carries the share sheet, so its preview text and share logging depend on the
        // challenge in this state.
        val topBar = buildTopBarState(currentState)

        val challengeCore = currentState.createChallengeCoreState(viewModelDependencies.stringProvider)

        val descriptionTitle = SwiftlyHeadlineViewState.Simple(
            title = viewModelDependencies.stringProvider.getString(Strings.challenge_details_description_title)
        )
        val description = viewModelDependencies.stringProvider.getString(Strings.challenge_details_description_message)

        // True only for ShownDialog.Phone. An Auth dialog leaves this false and is rendered
        // through the dialog view state instead.
        val showPhoneDialog = currentState.showDialog == ShownDialog.Phone
        val actionButton = currentState.createActivationButton(viewModelDependencies.stringProvider)

        val termsAndConditionTitle = SwiftlyHeadlineViewState.Simple(
            title = viewModelDependencies.stringProvider.getString(Strings.challenge_details_terms_and_conditions_title)
        )
        // Stays null until a challenge has been loaded, so the terms section gets no text before
        // the first successful fetch.
        val termsAndConditionMessage = currentState.challenge?.termsAndConditions

        // The dialog shown (sign-in prompt or phone input) comes from showDialog; none when it is null.
        val dialog = currentState.createAnonymousSignInDialog(
            stringProvider = viewModelDependencies.stringProvider,
            anonymousDialogButtonOptions = viewModelDependencies.appConfigurationProvider.loyaltyConfig.walletConfig.anonymousStateConfig.anonymousDialogButtonOptions,
            onSignUpDialogActionClicked = ::onSignUpDialogActionClicked,
            onSignInDialogActionClicked = ::onSignInDialogActionClicked,
            onDismissDialog = ::onDismissDialog
        )

        // If both flags are set, the activation alert takes precedence. For example, with
        // showChallengeActivationSuccess = true and showPhoneUpdateSuccess = true, the activation
        // success alert is built.
        val alert = when {
            currentState.showChallengeActivationSuccess -> createActivationSuccessAlert(viewModelDependencies.stringProvider)
            currentState.showPhoneUpdateSuccess -> createPhoneUpdatedAlert(viewModelDependencies.stringProvider)
            else -> null
        }

        // This ORs the same two flags that select the alert above, so it is true exactly when
        // successAlertViewState is non-null.
        val showAlert = currentState.showPhoneUpdateSuccess ||
            currentState.showChallengeActivationSuccess

        return ChallengeDetailsViewState(
            commonViewState = commonViewState,
            topBarViewState = topBar,
            challengeCardCore = challengeCore,
            descriptionHeadline = descriptionTitle,
            description = description,
            termsAndConditionsHeadline = termsAndConditionTitle,
            ctaViewState = actionButton,
            termsAndConditions = termsAndConditionMessage,
            dialogViewState = dialog,
            showPhoneNumberDialog = showPhoneDialog,
            showSuccessAlert = showAlert,
            successAlertViewState = alert,
        )
    }

    /**
     * The id is stored after the base attach. The data loader and the deeplink both read
     * challengeId from state rather than from args.
     */
    override fun onAttached(args: ChallengeDetailsArguments) {
        super.onAttached(args)
        updateState { state ->
            state.copy(challengeId = args.challengeId)
        }
    }

    override val isInitialLoadRequested: Boolean = true

    /**
     * Fetches the stored challenge id, passing initial through unchanged. On success it logs a
     * view event with the mapped flag and stores the challenge together with a progress status
     * derived from its domain status. The fetch outcome is returned to the caller.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        return challengesInteractor.getChallengeDetails(currentState.challengeId, initial)
            .doOnSuccess { challenge ->
                viewModelDependencies.logger.log(
                    ChallengeDetailsView(
                        challengeId = challenge.challengeId,
                        flagType = ChallengeFlagMapper.map(challenge.flag)
                    )
                )
                updateState {
                    currentState.copy(
                        challenge = challenge,
                        challengeProgressStatus = challenge.status.toChallengeProgressStatus()
                    )
                }
            }
    }

    /**
     * Handles each view event. initialState is handed to activation, so the attempt log and error
     * logs use the challenge as it was when the event was handled.
     */
    override suspend fun handleIntent(
        initialState: ChallengeDetailsModelState,
        event: ChallengeDetailsViewEvent
    ) {
        when (event) {
            ChallengeDetailsViewEvent.OnBackPressed -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidPressBack)
            }

            ChallengeDetailsViewEvent.OnRefresh -> {
                reloadData()
            }

            ChallengeDetailsViewEvent.OnChallengeActivateSelected -> {
                activateChallenge(initialState)
            }

            ChallengeDetailsViewEvent.OnSelectPromptSignIn -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidSelectPromptSignIn)
            }

            ChallengeDetailsViewEvent.OnSelectPromptSignUp -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidSelectPromptSignUp)
            }

            // Dismissing clears both the typed phone number and the dialog, so the next phone
            // dialog opens empty.
            ChallengeDetailsViewEvent.OnDialogDismissed -> {
                updateState { state ->
                    state.copy(currentPhoneNumber = null, showDialog = null)
                }
            }

            is ChallengeDetailsViewEvent.OnPhoneNumberDialogCtaPressed -> {
                // The Outcome returned here is not used. Success and failure are both reflected
                // only through state updates.
                handlePhoneNumberUpdated(event.phoneNumber)
            }
        }
    }

    /**
     * Maps the activation result. Success leads to Active. Unauthorized leads to
     * ActivateAuthError, an external failure event and the Auth dialog. MissingProfileInfo leads
     * to ActivateAuthError and the Phone dialog, with no external event. Other leads to
     * ActivateError with no dialog. Because MissingProfileInfo leaves the status at
     * ActivateAuthError, a later successful phone update takes the retry branch in
     * handlePhoneNumberUpdated.
     */
    private suspend fun activateChallenge(state: ChallengeDetailsModelState) {
        val challengeId = state.challengeId
        viewModelDependencies.logger.log(
            ChallengeActionAttempt(
                challengeId = challengeId,
                flagType = state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
            )
        )
        // The status is set before the network call, so the button can show progress while
        // activateChallenge is suspended.
        setProgressStatus(ChallengeProgressStatus.Activating)
        challengesInteractor.activateChallenge(state.challengeId)
            .doOnSuccess {
                updateChallengeToActiveState()
            }
            .doOnError { error ->
                when (error) {
                    AccountError.Unauthorized -> {
                        logChallengeEvent(
                            Failure.Unknown.message(),
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        setProgressStatus(ChallengeProgressStatus.ActivateAuthError)
                        sendExternalEvent(ChallengeDetailsExternalEvent.DidActivateChallengeFailed)
                        updateState { it.copy(showDialog = ShownDialog.Auth) }
                    }

                    AccountError.MissingProfileInfo -> {
                        logChallengeEvent(
                            "Missing profile info",
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        setProgressStatus(ChallengeProgressStatus.ActivateAuthError)
                        updateState {
                            it.copy(
                                showDialog = ShownDialog.Phone
                            )
                        }
                    }

                    is AccountError.Other -> {
                        logChallengeEvent(
                            error.error.message(),
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        setProgressStatus(ChallengeProgressStatus.ActivateError)
                    }
                }
            }
    }

    /**
     * Inside doOnSuccess the lambda's phoneNumber shadows the parameter and holds the value
     * returned by the update. On success the dialog closes and the invalid flag is cleared. On
     * failure showDialog is left untouched, so the Phone dialog stays open with the submitted
     * number and the invalid flag set.
     */
    private suspend fun handlePhoneNumberUpdated(phoneNumber: String): Outcome<String, Failure> {
        return phoneInteractor.updatePhoneNumber(phoneNumber)
            .doOnSuccess { phoneNumber ->
                updateState { model ->
                    model.copy(
                        currentPhoneNumber = phoneNumber,
                        showDialog = null,
                        invalidPhoneNumber = false,
                        showPhoneUpdateSuccess = true
                    )
                }
                // The retry runs in its own coroutine. Activation is re-sent only if the status
                // reads Available or ActivateAuthError at that moment, and the delayed hide runs
                // after that check.
                launch {
                    if (currentState.challengeProgressStatus == ChallengeProgressStatus.Available ||
                        currentState.challengeProgressStatus == ChallengeProgressStatus.ActivateAuthError
                    ) {
                        // The activation is routed through sendIntent, so handleIntent runs it
                        // with the state current at that point.
                        sendIntent(ChallengeDetailsViewEvent.OnChallengeActivateSelected)
                    }
                    // Hide the success alert again after three seconds
                    delay(3000)
                    updateState { it.copy(showPhoneUpdateSuccess = false) }
                }
            }
            .doOnError {
                updateState { model ->
                    model.copy(
                        currentPhoneNumber = phoneNumber,
                        invalidPhoneNumber = true
                    )
                }
            }
    }

    /**
     * Sends a ChallengeActionFailure analytics event. Its callers pass either a failure message or
     * a fixed reason string.
     */
    private fun logChallengeEvent(
        errorReason: String,
        challengeId: String,
        flagType: String?
    ) {
        viewModelDependencies.logger.log(
            ChallengeActionFailure(
                reason = errorReason,
                challengeId = challengeId,
                flagType = flagType
            )
        )
    }

    /**
     * These three callbacks are handed to the dialog builder. Each one re-enters handleIntent
     * through sendIntent instead of acting directly.
     */
    private fun onDismissDialog() {
        sendIntent(ChallengeDetailsViewEvent.OnDialogDismissed)
    }

    private fun onSignInDialogActionClicked() {
        sendIntent(ChallengeDetailsViewEvent.OnSelectPromptSignIn)
    }

    private fun onSignUpDialogActionClicked() {
        sendIntent(ChallengeDetailsViewEvent.OnSelectPromptSignUp)
    }

    /**
     * The brand name falls back to an empty string when no challenge is loaded. The formatted
     * string receives the name and the deeplink as arguments.
     */
    private fun buildShareContent(state: ChallengeDetailsModelState): String {
        val name = state.challenge?.brandName ?: ""
        return viewModelDependencies.stringProvider.getFormattedString(
            Strings.share_challenge_details_share_content, name, challengeLink()
        )
    }

    /**
     * Builds the URL on every call from currentState's challengeId rather than from any state
     * passed in, with the id as the only argument.
     */
    private fun challengeLink() = viewModelDependencies.appConfigurationProvider.deeplinkConfig.resolveDeeplinkUrl(
        screen = DeeplinkScreen.CHALLENGE_DETAIL_PAGE,
        arguments = mapOf("challengeId" to currentState.challengeId)
    )

    private fun buildTopBarState(state: ChallengeDetailsModelState): Simple {
        val shareContent = buildShareContent(state)
        // The shared text is the preview content followed by a space and the deeplink, while the
        // preview title is the content alone.
        val shareText = shareContent + " " + challengeLink()
        return SwiftlyTopBarViewState.Simple(
            title = viewModelDependencies.stringProvider.getString(Strings.challenge_details_nav_title),
            backButton = true,
            onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
            trailingContent = ListFactory.of(
                TopBarTrailingContent.ShareSheetContent(
                    SwiftlyShareSheetViewState.SharedText(
                        previewTitle = shareContent,
                        text = shareText,
                        onShareTap = {
                            val locationFlag = state.challenge?.flag?.let { flag -> ChallengeFlagMapper.map(flag) }
                            viewModelDependencies.logger.log(
                                ChallengeDetailsShare(
                                    challengeId = state.challengeId,
                                    flagType = locationFlag
                                )
                            )
                        }
                    )
                )
            )
        )
    }

    /**
     * Changes only the progress status and leaves the challenge and the dialogs as they are.
     */
    private fun setProgressStatus(status: ChallengeProgressStatus) {
        updateState { model ->
            model.copy(challengeProgressStatus = status)
        }
    }

    /**
     * Marks the challenge active locally without refetching. If no challenge has been loaded,
     * challenge stays null while the progress status still becomes Active.
     */
    private fun updateChallengeToActiveState() {
        updateState { state ->
            state.copy(
                challenge = state.challenge?.copy(status = ChallengeStatus.Activated),
                challengeProgressStatus = ChallengeProgressStatus.Active,
                showChallengeActivationSuccess = true,
            )
        }
        launch {
            // Hide the success alert again after three seconds
            delay(3000)
            updateState { it.copy(showChallengeActivationSuccess = false) }
        }
    }
}
