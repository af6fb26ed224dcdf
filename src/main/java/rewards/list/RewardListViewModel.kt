/*
 * Runs a rewards list screen. User actions arrive as RewardListAction intents in handleIntent,
 * which either change the model state or pass an external event to the host. createViewState then
 * turns that state into the view state. Rewards are loaded by createDataLoader, which picks a
 * repository call from the filter and display mode, or in host-managed mode arrive through OnHost
 * intents. Each successful load writes the reward ids to rewardIds, and onAttached watches that
 * flow to keep observedRewards current. Activating a reward takes two steps: a click stores a
 * pending id, and accepting the confirmation clears it and calls the repository.
 */
package rewards.list

import analytics.events.RewardClipAttempt
import analytics.events.RewardClipFailure
import app.events.ViewIntent
import app.events.ViewModelDependencies
import app.rating.AppRatingInteractor
import app.util2.NumberFormatter
import app.util2.mapConditionally
import auth.ZalteVoSource
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import com.caltano.platform.ui.loyalty.rewards.list.RewardScreenType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import outcome.Outcome
import rewards.AccountRepository
import rewards.list.RewardListArgs.Filter
import wallet.ContentState2

@Suppress("MaxLineLength")
internal class RewardListViewModel(
    private val rewardsInteractor: AccountRepository,
    private val zalteVoInteractor: ZalteVoSource,
    private val appRatingInteractor: AppRatingInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val numberFormatter: NumberFormatter,
) : BaseSwiftlyMviModel<
    RewardListModelState,
    RewardListArgs,
    RewardListAction,
    RewardListViewState,
    ExternalRewardsEvent,
    >(
    singleThreadDispatcher,
    ShoppingListStateFactory.INSTANCE,
    viewModelDependencies,
),
    ShoppingListViewModel {
    /**
     * Holds the ids of the rewards currently shown, and every successful load replaces it. It
     * starts empty, so the first getRewardsByIds query in onAttached runs with an empty list.
     * flatMapLatest drops the previous query each time the ids change.
     */
    private val rewardIds = MutableStateFlow<List<String>>(emptyList())

    override suspend fun handleIntent(
        currentState: RewardListModelState,
        intent: RewardListAction,
    ) {
        when (intent) {
            is RewardListAction.OnRewardClicked -> {
                // Navigation actions change no state and are only forwarded to the host as
                // external events.
                sendExternalEvent(ExternalRewardsEvent.RewardClicked(intent.rewardId))
            }

            is RewardListAction.OnActivateRewardClicked -> {
                // if still loading other reward, ignore the click
                if (currentState.activatingLoadingRewardId != null) return
                // This only records which reward awaits confirmation. Nothing is activated until
                // OnActivationConfirmationAccepted arrives.
                updateState {
                    it.copy(activationPendingConfirmationRewardId = intent.rewardId)
                }
            }

            RewardListAction.OnActivationConfirmationDismissed -> {
                updateState {
                    it.copy(activationPendingConfirmationRewardId = null)
                }
            }

            RewardListAction.OnActivationConfirmationAccepted -> {
                // The pending id is read before updateState clears it. Reading it inside
                // the launched block would see null and nothing would activate.
                val actionId = currentState.activationPendingConfirmationRewardId

                updateState { it.copy(activationPendingConfirmationRewardId = null) }
                // Activation runs in its own coroutine, so handleIntent returns without waiting
                // for the repository call. If no id was pending, accepting does nothing.
                launch {
                    actionId?.let { id ->
                        handleRewardActivateSelected(id)
                    }
                }
            }

            RewardListAction.OnBackPressed -> {
                sendExternalEvent(ExternalRewardsEvent.BackPressed)
            }

            RewardListAction.OnRefresh -> {
                // Reloads the data through the base model's loading path.
                reloadData()
            }

            is RewardListAction.OnHostDataLoading -> {
                // A null changeDataDisplayMode keeps the current mode. The headline view state is
                // always taken from the intent, in this branch and in the loaded and error
                // branches.
                updateState {
                    it.copy(
                        commonState = it.commonState.copy(dataLoadState = LoadState.Loading(false)),
                        dataDisplayMode = intent.changeDataDisplayMode ?: it.dataDisplayMode,
                        hostModeHeadlineViewState = intent.headlineViewState,
                    )
                }
            }

            is RewardListAction.OnHostDataLoaded -> {
                updateState {
                    it.copy(
                        commonState = it.commonState.copy(dataLoadState = LoadState.Loaded),
                        dataDisplayMode = intent.changeDataDisplayMode ?: it.dataDisplayMode,
                        hostModeHeadlineViewState = intent.headlineViewState,
                        rewards = intent.rewards.list,
                    )
                }
                // Feeding rewardIds here means host-supplied lists are observed through
                // getRewardsByIds, just like lists the model loads itself.
                rewardIds.value = intent.rewards.map { reward -> reward.internalId }
            }

            is RewardListAction.OnHostDataError -> {
                // Rewards and rewardIds are left as they were, so the last loaded list stays in
                // state next to the error.
                updateState {
                    it.copy(
                        commonState = it.commonState.copy(
                            dataLoadState = LoadState.Failed,
                            error = intent.error,
                        ),
                        dataDisplayMode = intent.changeDataDisplayMode ?: it.dataDisplayMode,
                        hostModeHeadlineViewState = intent.headlineViewState,
                    )
                }
            }

            is RewardListAction.OnViewAllClicked -> {
                sendExternalEvent(ExternalRewardsEvent.ViewAll)
            }

            is RewardListAction.OnEmptyStateButtonClicked -> {
                // The empty-state button leads to the same ViewAll event as the view-all link.
                sendExternalEvent(ExternalRewardsEvent.ViewAll)
            }
        }
    }

    override fun createViewState(currentState: RewardListModelState): RewardListViewState {
        // Initialized counts as loading, so the screen shows the loading form until the first load
        // finishes.
        val isLoading = currentState.commonState.dataLoadState is LoadState.Loading ||
            currentState.commonState.dataLoadState is LoadState.Initialized

        val commonViewState = CommonViewStateFactory.createCommonViewState(
            this,
            currentState,
            viewModelDependencies.stringProvider,
        )

        val topBarViewState = createTopBarState(
            currentState,
            viewModelDependencies.stringProvider,
            ::onBackButtonClicked,
        )

        // Exposes the showAppRatingDialog flag, which clearActivationDialog sets after a
        // successful activation.
        val isEnabled = currentState.showAppRatingDialog
        // Each filter maps to exactly one screen type. For example, AddedFilter gives
        // AddedRewards.
        val type = when (currentState.listType) {
            Filter.EmptyFilter -> RewardScreenType.AllRewards
            Filter.AddedFilter -> RewardScreenType.AddedRewards
            Filter.RedeemedFilter -> RewardScreenType.RedeemedRewards
        }

        // When rewards are turned off in the loyalty configuration, the list is hidden whatever
        // the load state.
        val rewardsListViewState =
            if (viewModelDependencies.appConfigurationProvider.loyaltyConfig.rewardsConfiguration.rewardsEnabled) {
                createRewardsScreenState(
                    currentState,
                    isLoading,
                    viewModelDependencies.stringProvider,
                    numberFormatter = numberFormatter,
                    onViewAllClicked = ::onViewAllClicked,
                    onEmptyListButtonClicked = ::onEmptyListButtonClicked,
                    onRewardClicked = ::onRewardClicked,
                    onActivateRewardClicked = ::onActivateRewardClicked,
                    onConfirmationDialogAccepted = ::onConfirmationDialogAccepted,
                    onActivationConfirmationDismissed = ::onActivationConfirmationDismissed,
                )
            } else {
                ContentState2.HiddenState
            }

        return RewardListViewState(
            commonViewState = commonViewState,
            swiftlyRewardsListViewState = rewardsListViewState,
            topBarViewState = topBarViewState,
            isEnabled = isEnabled,
            screenType = type,
        )
    }

    override fun onAttached(args: RewardListArgs) {
        super.onAttached(args)

        // Each time rewardIds emits, this re-queries those ids and stores the results in
        // observedRewards. collectLatest cancels a state update that is still running when a newer
        // result arrives.
        launch {
            rewardIds
                .flatMapLatest { rewardIds -> rewardsInteractor.getRewardsByIds(rewardIds) }
                .collectLatest { rewards ->
                    updateState {
                        it.copy(observedRewards = rewards)
                    }
                }
        }

        launch {
            // drop(1) skips the first emission, so subscribing does not cause a reload. Only later
            // account emissions reload the list.
            zalteVoInteractor
                .accountFlow
                .drop(1)
                .collectLatest { reloadData() }
        }

        // Both observers above start on every attach, before this guard. On a later attach the
        // args are ignored, so the filter and modes from the first attach are kept.
        if (currentState.wereArgsInitialised) return // VM already attached
        updateState {
            it.copy(
                wereArgsInitialised = true,
                dataFetchMode = args.dataFetchMode,
                dataDisplayMode = args.dataDisplayMode,
                listType = args.filter,
            )
        }
    }

    /**
     * Returns the repository Outcome. Any state change happens in doOnSuccess, so a failed result
     * leaves rewards, points and rewardIds untouched.
     */
    override suspend fun createDataLoader(forceRefresh: Boolean): Outcome<*, *> {
        // the host supplies the data through intents
        if (currentState.dataFetchMode is DataFetchMode.HostManaged) {
            // In host-managed mode nothing is fetched. Reporting success lets the base model treat
            // the load as complete.
            return Outcome.Success(Unit)
        }
        return when (currentState.listType) {
            // GRID and CAROUSEL call different repository methods. A null display mode makes no
            // request and yields Success(null), which the null check below skips, so the state is
            // left as it was.
            Filter.EmptyFilter -> {
                (
                    currentState.dataDisplayMode?.let { displayMode ->
                        when (displayMode) {
                            RewardsListDataDisplayMode.GRID -> rewardsInteractor
                                .getAllAvailableRewards(forceRefresh)

                            RewardsListDataDisplayMode.CAROUSEL -> rewardsInteractor
                                .getAllAvailableRewardsCarousel(forceRefresh)
                        }
                    } ?: Outcome.Success(null)
                    ).doOnSuccess { data ->
                    data?.let { rewardsWithPoints ->
                        updateState {
                            it.copy(
                                rewards = rewardsWithPoints.rewards,
                                rewardsCount = rewardsWithPoints.rewardsCount,
                                points = rewardsWithPoints.points,
                            )
                        }
                        // Only the all-rewards filter sets rewardsCount and points. The added and
                        // redeemed branches replace just the rewards list and the ids.
                        rewardIds.value = rewardsWithPoints.rewards.map { it.internalId }
                    }
                }
            }

            Filter.AddedFilter -> {
                rewardsInteractor.getActiveRewards(forceRefresh).doOnSuccess { rewards ->
                    updateState {
                        it.copy(rewards = rewards)
                    }
                    rewardIds.value = rewards.map { it.internalId }
                }
            }

            Filter.RedeemedFilter -> {
                rewardsInteractor.getUsedRewards(forceRefresh).doOnSuccess { rewards ->
                    updateState {
                        it.copy(rewards = rewards)
                    }
                    rewardIds.value = rewards.map { it.internalId }
                }
            }
        }
    }

    /**
     * rewardType is not used. Every view-all click sends the same intent.
     */
    private fun onViewAllClicked(rewardType: String) {
        sendIntent(
            RewardListAction.OnViewAllClicked,
        )
    }

    private fun onEmptyListButtonClicked() {
        sendIntent(
            RewardListAction.OnEmptyStateButtonClicked,
        )
    }

    private fun onRewardClicked(rewardId: String) {
        sendIntent(
            RewardListAction.OnRewardClicked(rewardId),
        )
    }

    /**
     * Sets showAppRatingDialog to true, which createViewState passes on as isEnabled.
     */
    private fun clearActivationDialog() {
        updateState {
            it.copy(
                showAppRatingDialog = true,
            )
        }
    }

    private fun onActivateRewardClicked(rewardId: String) {
        sendIntent(RewardListAction.OnActivateRewardClicked(rewardId))
    }

    private fun onActivationConfirmationDismissed() {
        sendIntent(RewardListAction.OnActivationConfirmationDismissed)
    }

    /**
     * Back is sent as a generic ViewIntent, not as RewardListAction.OnBackPressed.
     */
    private fun onBackButtonClicked() {
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    private fun onConfirmationDialogAccepted() {
        sendIntent(RewardListAction.OnActivationConfirmationAccepted)
    }

    private suspend fun handleRewardActivateSelected(rewardId: String) {
        // The attempt is logged before the lookup, so it is logged even when the id is no longer
        // in rewards and the method returns early.
        viewModelDependencies.logger.logEvent(RewardClipAttempt(rewardId))
        val reward = currentState.rewards.find { reward -> reward.internalId == rewardId } ?: return

        // Clears any earlier error for this id and marks it as loading. While
        // activatingLoadingRewardId is set, OnActivateRewardClicked ignores clicks on every
        // reward.
        updateState {
            it.copy(
                activateErrorRewardIds = it.activateErrorRewardIds - rewardId,
                activatingLoadingRewardId = rewardId,
            )
        }

        // On success, only the reward with a matching internalId becomes ACTIVE. The mapping runs
        // on the latest state's list, so a reload that happened meanwhile is kept. points takes
        // the result's endingBalance.
        rewardsInteractor.activateReward(reward.internalId).doOnSuccess { result ->
            updateState {
                it.copy(
                    rewards = it.rewards.mapConditionally(
                        predicate = { item -> item.internalId == reward.internalId },
                    ) { reward ->
                        reward.copy(state = RewardState.ACTIVE)
                    },
                    points = result.endingBalance,
                    activatingLoadingRewardId = null,
                )
            }

            // The rating flag is raised only when the interactor asks for it. Otherwise the state
            // stays as the success update left it.
            if (appRatingInteractor.shouldRequestAppRatingForRewards()) {
                clearActivationDialog()
            }
        }.doOnError {
            // On failure the id joins activateErrorRewardIds (the card offers a retry, which clears
            // it again), and the reward's state is left unchanged.
            viewModelDependencies.logger.logEvent(RewardClipFailure(rewardId))

            // Both branches clear activatingLoadingRewardId, so later activation clicks are
            // accepted again.
            updateState {
                it.copy(
                    activateErrorRewardIds = it.activateErrorRewardIds + rewardId,
                    activatingLoadingRewardId = null,
                )
            }
        }
    }
}
