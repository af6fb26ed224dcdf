/*
 * Lists loyalty challenges. onAttached turns the arguments into a fetch strategy and a cap, and
 * createDataLoader fetches with that strategy, caps the result and stores it with a per-card
 * progress state. handleIntent turns taps into logging, external events, refetches or activation.
 * A failed activation marks the card and may open the phone dialog. A saved phone number then
 * retries the activation remembered in currentlyActivatingChallengeId.
 */
package com.caltano.platform.ui.loyalty.challenges.list

import analytics.events.ChallengeActionAttempt
import analytics.events.ChallengeActionFailure
import analytics.events.ChallengeTap
import analytics.events.ChallengeView
import app.challenges.ChallengeApi
import app.challenges.ui.ChallengeListViewModel
import app.challenges.ui.createAddPhoneDialog
import app.challenges.ui.createListsViewStates
import app.events.ViewModelDependencies
import app.loyalty.challenge.Challenge
import app.status.toChallengeProgressStatus
import auth.ZalteVoSource
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListModelState.FetchStrategy
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus
import com.caltano.platform.ui.loyalty.challenges.model.StatefulChallenge
import flags.ChallengeFlagMapper
import kotlinx.coroutines.CoroutineDispatcher
import loyalty.AccountError
import outcome.Outcome
import phone.FeatureFlags

/**
 * The shopper's challenges (all, a store's or those near a position), split into available and
 * activated lists; a card's button activates its challenge, and a missing phone number asks for one.
 */
internal class DefaultChallengeListViewModel(
    private val challengesInteractor: ChallengeApi,
    private val zalteVoSource: ZalteVoSource,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val phoneInteractor: FeatureFlags,
) : BaseSwiftlyMviModel<ChallengeListModelState, ChallengeListArguments, ChallengeListEvent, ChallengeListViewState, ChallengeListExternalEvent>(
    singleThreadDispatcher,
    ChallengesListStateFactory.INSTANCE,
    viewModelDependencies,
), ChallengeListViewModel {

    /**
     * Read through the getter on every use, so it always reflects the current dependencies.
     */
    private val strings get() = viewModelDependencies.stringProvider

    /**
     * Sets the strategy and cap from what attach was given, so createDataLoader reads them.
     */
    override fun onAttached(args: ChallengeListArguments) {
        super.onAttached(args)
        val strategy = when (args) {
            is ChallengeListArguments.StoreID -> FetchStrategy.FetchStrategyStore(args.storeId)
            is ChallengeListArguments.Coordinates -> FetchStrategy.FetchStrategyLocation(args.latitude, args.longitude)
            is ChallengeListArguments.All -> FetchStrategy.All
        }
        updateState { it.copy(fetchStrategy = strategy, maxChallengesToShow = args.maxToShow) }
    }

    /**
     * The initial flag goes through to whichever fetch the current strategy selects.
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        val outcome = when (val strategy = currentState.fetchStrategy) {
            is FetchStrategy.FetchStrategyStore -> challengesInteractor.getChallengesByStoreId(initial, strategy.storeId)
            is FetchStrategy.FetchStrategyLocation -> challengesInteractor.getChallengesByCoordinates(initial, strategy.latitude, strategy.longitude)
            FetchStrategy.All -> challengesInteractor.getWalletChallenges(initial)
        }
        // Leaves the stored list unchanged when the fetch fails, and returns the outcome either
        // way.
        return outcome.doOnSuccess { challenges ->
            updateState { state ->
                val shown = state.maxChallengesToShow?.let { challenges.take(it) } ?: challenges
                // Each card's progress state starts from its status.
                state.copy(challengeList = shown.map { it.toStatefulChallenge() })
            }
        }
    }

    /**
     * Card taps and button taps go back in as intents, so their handling runs on the model's
     * dispatcher.
     */
    override fun createViewState(currentState: ChallengeListModelState): ChallengeListViewState {
        val lists = currentState.createListsViewStates(
            stringProvider = strings,
            onClick = { sendIntent(ChallengeListEvent.OnChallengePressed(it)) },
            onCtaClick = { sendIntent(ChallengeListEvent.OnChallengeActivated(it)) },
        )
        return ChallengeListViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, strings),
            topBarViewState = SwiftlyTopBarViewState.Simple(title = strings.getString(Strings.challenge_list_screen_nav_title)),
            availableChallengesVerticalListViewState = lists.availableChallengesVerticalList,
            activatedChallengesVerticalListViewState = lists.activatedChallengesVerticalList,
            allChallengesVerticalListViewState = lists.allChallengesViewState,
            availableChallengesHorizontalListViewState = lists.availableChallengesHorizontalList,
            showPhoneRequiredDialog = currentState.showPhoneRequiredDialog,
            phoneInputDialogViewState = currentState.createAddPhoneDialog(strings) { sendIntent(ChallengeListEvent.OnPhoneModalPhoneClosed) },
            showSuccessAlert = currentState.showPhoneUpdateSuccess,
            successAlertViewState = ToastAlertViewState.Success(strings.getString(Strings.challenge_phone_number_updated_success_title)),
        )
    }

    /**
     * state is the snapshot taken when the intent started. Updates inside use the live state
     * instead.
     */
    override suspend fun handleIntent(state: ChallengeListModelState, intent: ChallengeListEvent) {
        when (intent) {
            is ChallengeListEvent.OnLocationChanged -> refetch(FetchStrategy.FetchStrategyLocation(intent.latitude, intent.longitude))
            is ChallengeListEvent.OnStoreIdChanged -> refetch(FetchStrategy.FetchStrategyStore(intent.storeId))
            ChallengeListEvent.OnSelectPromptSignIn -> sendExternalEvent(ChallengeListExternalEvent.DidSelectPromptSignIn)
            ChallengeListEvent.OnSelectPromptSignUp -> sendExternalEvent(ChallengeListExternalEvent.DidSelectPromptSignUp)
            // Reloads with the strategy already stored.
            ChallengeListEvent.OnRefresh -> reloadData()
            ChallengeListEvent.OnViewAllClicked -> sendExternalEvent(ChallengeListExternalEvent.DidSelectViewAll)
            is ChallengeListEvent.OnChallengePressed -> {
                // The flag is null when the challenge isn't in the list or has no flag.
                viewModelDependencies.logger.log(ChallengeTap(challengeId = intent.challengeId, flagType = state.flagOf(intent.challengeId)))
                sendExternalEvent(ChallengeListExternalEvent.DidSelectChallenge(intent.challengeId))
            }
            is ChallengeListEvent.OnChallengeActivated -> activate(state, intent.challengeId)
            is ChallengeListEvent.OnPhoneModalCtaPressed -> updatePhoneNumber(intent.phoneNumber)
            // Closing the dialog clears the typed number and the invalid mark.
            ChallengeListEvent.OnPhoneModalPhoneClosed -> updateState {
                it.copy(showPhoneRequiredDialog = false, currentPhoneNumber = null, invalidPhoneNumber = false)
            }
            is ChallengeListEvent.OnChallengeCardVisible ->
                viewModelDependencies.logger.log(ChallengeView(challengeId = intent.challengeId, flagType = state.flagOf(intent.challengeId)))
        }
    }

    /**
     * Stores the strategy before reloading so the reload uses it.
     */
    private suspend fun refetch(strategy: FetchStrategy) {
        updateState { it.copy(fetchStrategy = strategy) }
        reloadData()
    }

    /**
     * Logs the attempt, remembers the id, marks the card as activating, then calls the service.
     */
    private suspend fun activate(state: ChallengeListModelState, challengeId: String) {
        val flagType = state.flagOf(challengeId)
        viewModelDependencies.logger.log(ChallengeActionAttempt(challengeId = challengeId, flagType = flagType))
        // Kept so that a successful phone update can retry this activation.
        updateState { it.copy(currentlyActivatingChallengeId = challengeId) }
        setProgress(challengeId, ChallengeProgressStatus.Activating)
        challengesInteractor.activateChallenge(challengeId)
            .doOnSuccess {
                // Reads the live state, not the snapshot, because other intents can run while the
                // call is suspended.
                updateState { model ->
                    model.copy(challengeList = model.challengeList?.map {
                        // Only the matching card becomes Activated and Active. A null list stays
                        // null.
                        if (it.challengeId == challengeId) it.copy(status = ChallengeStatus.Activated, uiProgressState = ChallengeProgressStatus.Active) else it
                    })
                }
            }
            .doOnError { error ->
                val reason = when (error) {
                    // Builds a reason text only for the failure log.
                    AccountError.Unauthorized -> failure.Failure.Unknown.message()
                    AccountError.MissingProfileInfo -> "Missing profile info"
                    is AccountError.Other -> error.error.message()
                }
                viewModelDependencies.logger.log(ChallengeActionFailure(reason = reason, challengeId = challengeId, flagType = flagType))
                when (error) {
                    // A signed-out shopper is sent to sign in; a missing phone number is asked for.
                    AccountError.Unauthorized -> {
                        // Marks the card as an auth error and asks the host to handle sign-in.
                        setProgress(challengeId, ChallengeProgressStatus.ActivateAuthError)
                        sendExternalEvent(ChallengeListExternalEvent.ListAuthorizationRequired)
                    }
                    AccountError.MissingProfileInfo -> {
                        // Marks the card the same way but opens the phone dialog instead.
                        setProgress(challengeId, ChallengeProgressStatus.ActivateAuthError)
                        updateState { it.copy(showPhoneRequiredDialog = true) }
                    }
                    is AccountError.Other -> setProgress(challengeId, ChallengeProgressStatus.ActivateError)
                }
            }
    }

    /**
     * On success, stores the returned number, closes the dialog and shows the success toast. On
     * failure, keeps the typed number and marks it invalid, leaving the dialog open.
     */
    private suspend fun updatePhoneNumber(phoneNumber: String) {
        phoneInteractor.updatePhoneNumber(phoneNumber)
            .doOnSuccess { saved ->
                updateState {
                    it.copy(currentPhoneNumber = saved, showPhoneRequiredDialog = false, invalidPhoneNumber = false, showPhoneUpdateSuccess = true)
                }
                // The activation the missing number stopped is tried again.
                currentState.currentlyActivatingChallengeId?.let { sendIntent(ChallengeListEvent.OnChallengeActivated(it)) }
            }
            .doOnError { updateState { it.copy(currentPhoneNumber = phoneNumber, invalidPhoneNumber = true) } }
    }

    /**
     * Changes only the progress state of the matching card, and nothing when the list is null.
     */
    private fun setProgress(challengeId: String, status: ChallengeProgressStatus) = updateState { model ->
        model.copy(challengeList = model.challengeList?.map { if (it.challengeId == challengeId) it.copy(uiProgressState = status) else it })
    }

    /**
     * Returns the mapped flag of the first card with that id, or null.
     */
    private fun ChallengeListModelState.flagOf(challengeId: String) =
        challengeList?.find { it.challengeId == challengeId }?.flag?.let { ChallengeFlagMapper.map(it) }

    /**
     * Copies the challenge's fields and derives the initial progress state from its status.
     */
    private fun Challenge.toStatefulChallenge() = StatefulChallenge(
        imageThumbnailUrl = imageThumbnailUrl,
        challengeId = challengeId,
        imageDetailsUrl = imageDetailsUrl,
        displayName = displayName,
        brandName = brandName,
        endDate = endDate,
        endDateDisplay = endDateDisplay,
        progress = progress,
        status = status,
        subtitle = subtitle,
        termsAndConditions = termsAndConditions,
        activationDaysRemainingText = activationDaysRemainingText,
        uiProgressState = status.toChallengeProgressStatus(),
        flag = flag,
    )
}
