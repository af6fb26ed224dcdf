package com.caltano.platform.ui.loyalty.challenges.details

import app.challenges.ChallengeApi
import challengedetails.ChallengeDetailsInitialState
import app.challenges.viewstate.ChallengeDetailsModelState
import challengedetails.ChallengeDetailsViewModel
import challengedetails.createActivationButton
import challengedetails.createActivationSuccessAlert
import challengedetails.createAnonymousSignInDialog
import challengedetails.createChallengeCoreState
import challengedetails.createPhoneDialog
import challengedetails.createPhoneUpdatedAlert
import app.events.ViewIntent
import viewmodel.ViewModelDependencies
import status.toProgressStatus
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
import errors.Failure
import profile.FeatureFlags
import loyalty.AccountError
import outcome.Outcome
import kotlinx.coroutines.CoroutineDispatcher
import flags.ChallengeFlagMapper
import deeplink.DeeplinkUrls
import kmp.ListFactory
import kotlinx.coroutines.delay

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

    override fun createViewState(
        currentState: ChallengeDetailsModelState
    ): ChallengeDetailsViewState {
        val commonViewState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        val topBar = buildTopBarState(currentState)

        val challengeCore = createChallengeCoreState(
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        val descriptionTitle = SwiftlyHeadlineViewState.Simple(
            text = viewModelDependencies.stringProvider.get(Strings.challenge_details_description_title)
        )
        val description = viewModelDependencies.stringProvider.get(Strings.challenge_details_description_message)

        val showPhoneDialog = currentState.showDialog == ShownDialog.Phone
        val actionButton = createActivationButton(currentState, viewModelDependencies.stringProvider)

        val termsAndConditionTitle = SwiftlyHeadlineViewState.Simple(
            text = viewModelDependencies.stringProvider.get(Strings.challenge_details_terms_and_conditions_title)
        )
        val termsAndConditionMessage = currentState.challenge?.termsAndConditions

        // Any value other than Phone, including Auth and null, builds the anonymous sign-in
        // dialog, so dialog is never null here. Whether anything is shown is decided separately by
        // showDialog.
        val dialog = when (currentState.showDialog) {
            ShownDialog.Phone -> createPhoneDialog(
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider,
                onDismissDialog = ::onDismissDialog
            )

            else -> createAnonymousSignInDialog(
                modelState = currentState,
                stringProvider = viewModelDependencies.stringProvider,
                signUpUrl = viewModelDependencies.appConfigurationProvider.config.account.signUp.url,
                onSignUpDialogActionClicked = ::onSignUpDialogActionClicked,
                onSignInDialogActionClicked = ::onSignInDialogActionClicked,
                onDismissDialog = ::onDismissDialog
            )
        }

        // If both flags are set, the activation alert wins and the phone-updated alert waits until
        // activation's flag is cleared. showAlert below is true when either flag is set.
        val alert = when {
            currentState.showChallengeActivationSuccess -> createActivationSuccessAlert(viewModelDependencies.stringProvider)
            currentState.showPhoneUpdateSuccess -> createPhoneUpdatedAlert(viewModelDependencies.stringProvider)
            else -> null
        }

        val showAlert = currentState.showPhoneUpdateSuccess ||
            currentState.showChallengeActivationSuccess
        val showChallengeFlags = viewModelDependencies.appConfigurationProvider.config.loyalty.showChallengeFlags

        return ChallengeDetailsViewState(
            commonViewState = commonViewState,
            topBar = topBar,
            challengeCore = challengeCore,
            descriptionTitle = descriptionTitle,
            descriptionMessage = description,
            termsAndConditionsTitle = termsAndConditionTitle,
            actionButton = actionButton,
            termsAndConditionsMessage = termsAndConditionMessage,
            dialog = dialog,
            showDialog = showPhoneDialog,
            showAlert = showAlert,
            alert = alert,
            showChallengeFlags = showChallengeFlags
        )
    }

    /**
     * loadData fetches by currentState.challengeId, so this copy decides which challenge is
     * loaded.
     */
    override fun setArguments(args: ChallengeDetailsArguments) {
        super.setArguments(args)
        updateState { state ->
            state.copy(challengeId = args.challengeId)
        }
    }

    override fun isInitialLoadRequested(): Boolean = true

    /**
     * The Outcome goes back to the caller, so a failed fetch leaves challenge unchanged and logs
     * no view event.
     */
    override suspend fun loadData(forceRefresh: Boolean): Outcome<*, *> {
        return challengesInteractor.fetchChallenge(currentState.challengeId, forceRefresh)
            .doOnSuccess { challenge ->
                viewModelDependencies.logger.log(
                    ChallengeDetailsView(
                        challengeId = challenge.challengeId,
                        actionLocation = ChallengeFlagMapper.map(challenge.flag)
                    )
                )
                updateState {
                    currentState.copy(
                        challenge = challenge,
                        challengeProgressStatus = challenge.status.toProgressStatus()
                    )
                }
            }
    }

    override suspend fun processViewEvent(
        initialState: ChallengeDetailsModelState,
        event: ChallengeDetailsViewEvent
    ) {
        when (event) {
            ChallengeDetailsViewEvent.OnBackPressed -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidPressBack)
            }

            ChallengeDetailsViewEvent.OnReloadData -> {
                reloadData()
            }

            ChallengeDetailsViewEvent.OnChallengeActivateSelected -> {
                // This uses the state captured when the event was taken, not a later one.
                activateChallenge(initialState)
            }

            ChallengeDetailsViewEvent.OnSignInDialogActionClicked -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidSelectPromptSignIn)
            }

            ChallengeDetailsViewEvent.OnSignUpDialogActionClicked -> {
                sendExternalEvent(ChallengeDetailsExternalEvent.DidSelectPromptSignUp)
            }

            ChallengeDetailsViewEvent.OnDismissDialog -> {
                // Closing the dialog also drops the number entered so far.
                updateState { state ->
                    state.copy(currentPhoneNumber = null, showDialog = null)
                }
            }

            is ChallengeDetailsViewEvent.OnPhoneNumberUpdated -> {
                handlePhoneNumberUpdated(event.phoneNumber)
            }
        }
    }

    /**
     * A null challenge or a challenge without a flag gives a null actionLocation in every log call
     * below.
     */
    private suspend fun activateChallenge(state: ChallengeDetailsModelState) {
        val challengeId = state.challengeId
        viewModelDependencies.logger.log(
            ChallengeActionAttempt(
                challengeId = challengeId,
                actionLocation = state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
            )
        )
        // Activating is set before claimReward is awaited, so the button shows progress during the
        // request.
        setProgressStatus(ChallengeProgressStatus.Activating)
        viewModelDependencies.logger.log(
            ChallengeActionAttempt(
                challengeId = state.challengeId,
                actionLocation = state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
            )
        )
        challengesInteractor.claimReward(state.challengeId)
            .doOnSuccess {
                updateChallengeToActiveState()
            }
            .doOnError { error ->
                when (error) {
                    // An unauthorized claim is the only failure that also sends
                    // DidActivateChallengeFailed to the host. The auth dialog appears only when
                    // the loyalty config enables it.
                    AccountError.Unauthorized -> {
                        logChallengeEvent(
                            Failure.Unknown.message(),
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        setProgressStatus(ChallengeProgressStatus.ActivateAuthError)
                        sendExternalEvent(ChallengeDetailsExternalEvent.DidActivateChallengeFailed)
                        if (viewModelDependencies.appConfigurationProvider.config.loyalty.showAuthDialog) {
                            updateState { it.copy(showDialog = ShownDialog.Auth) }
                        }
                    }

                    // This uses the same ActivateAuthError status as Unauthorized, but sends no
                    // external event. The phone dialog is the path for recovery and appears only
                    // when the config enables it.
                    AccountError.MissingProfileInfo -> {
                        logChallengeEvent(
                            "Missing profile info",
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        setProgressStatus(ChallengeProgressStatus.ActivateAuthError)
                        if (viewModelDependencies.appConfigurationProvider.config.loyalty.showPhoneDialog) {
                            updateState {
                                it.copy(
                                    showDialog = ShownDialog.Phone
                                )
                            }
                        }
                    }

                    is AccountError.Other -> {
                        logChallengeEvent(
                            error.failure.message(),
                            state.challengeId,
                            state.challenge?.flag?.let { ChallengeFlagMapper.map(it) }
                        )
                        // A generic failure opens no dialog. The failure's own message is logged
                        // as the reason.
                        setProgressStatus(ChallengeProgressStatus.ActivateError)
                    }
                }
            }
    }

    /**
     * processViewEvent ignores the returned Outcome. Everything the caller sees goes through state
     * updates.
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
                // reads Available at that moment, and the delayed hide runs after that check.
                launch {
                    if (currentState.challengeProgressStatus == ChallengeProgressStatus.Available) {
                        sendViewEvent(ChallengeDetailsViewEvent.OnChallengeActivateSelected)
                    }
                    // Hide the success alert again after three seconds
                    delay(3000)
                    updateState { it.copy(showPhoneUpdateSuccess = false) }
                }
            }
            .doOnError {
                // showDialog is left as it is, so the phone dialog stays open with the entered
                // number and the invalid flag set.
                updateState { model ->
                    model.copy(
                        currentPhoneNumber = phoneNumber,
                        invalidPhoneNumber = true
                    )
                }
            }
    }

    /**
     * flagType is null when no challenge or flag is known.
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
                actionLocation = flagType
            )
        )
    }

    /**
     * Dialog callbacks go through sendViewEvent so they are handled by processViewEvent like any
     * other UI event.
     */
    private fun onDismissDialog() {
        sendViewEvent(ChallengeDetailsViewEvent.OnDismissDialog)
    }

    private fun onSignInDialogActionClicked() {
        sendViewEvent(ChallengeDetailsViewEvent.OnSignInDialogActionClicked)
    }

    private fun onSignUpDialogActionClicked() {
        sendViewEvent(ChallengeDetailsViewEvent.OnSignUpDialogActionClicked)
    }

    private fun buildShareContent(state: ChallengeDetailsModelState): String {
        // Before the challenge loads, the brand name is empty and the share text is still built.
        val name = state.challenge?.brandName ?: ""
        return viewModelDependencies.stringProvider.format(
            Strings.share_challenge_details_share_content, name, viewModelDependencies.appConfigurationProvider.shareLinks.shareUrl
        )
    }

    private fun buildTopBarState(state: ChallengeDetailsModelState): SwiftlyTopBarViewState.Simple {
        val shareContent = buildShareContent(state)
        // The deeplink is appended after a single space. For example, "content" and "link" give
        // "content link". Only composeText gets the link, and shareText is the bare content.
        val shareText = shareContent + " " + DeeplinkUrls.buildUrl(
            config = viewModelDependencies.appConfigurationProvider.platformConfig,
            screen = DeeplinkScreen.CHALLENGE_DETAIL_PAGE,
            params = mapOf(
                "challengeId" to currentState.challengeId
            )
        )
        return SwiftlyTopBarViewState.Simple(
            title = viewModelDependencies.stringProvider.get(Strings.challenge_details_nav_title),
            showBackButton = true,
            onBackPressed = { sendIntent(ViewIntent.OnBackPressed) },
            trailingContent = ListFactory.persistentListOf(
                TopBarTrailingContent.ShareSheetContent(
                    model = SwiftlyShareSheetViewState.SharedText(
                        shareText = shareContent,
                        composeText = shareText,
                        onFinishHandling = {
                            val locationFlag = state.challenge?.flag?.let { flag -> ChallengeFlagMapper.map(flag) }
                            viewModelDependencies.logger.log(
                                ChallengeDetailsShare(
                                    challengeId = state.challengeId,
                                    actionLocation = locationFlag
                                )
                            )
                        }
                    )
                )
            )
        )
    }

    private fun setProgressStatus(status: ChallengeProgressStatus) {
        updateState { model ->
            model.copy(challengeProgressStatus = status)
        }
    }

    /**
     * If no challenge is loaded, challenge stays null, but the progress status still becomes
     * Active and the success alert is shown.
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
