/*
 * Drives the reward details screen: it stores the reward id on attach, loads the reward through
 * AccountRepository, and turns model state into a RewardDetailsViewState made of a card, content
 * sections, a call-to-action button and a confirmation dialog. Button and dialog callbacks only
 * send RewardDetailsAction values. handleIntent changes state in response, and createViewState
 * rebuilds everything from the model state and the load state. Activation follows a fixed order:
 * the button opens the dialog, accepting it sets the loading flag and calls activateReward, and
 * the result either marks the reward ACTIVE with the returned expiration date or sets the error
 * flag. A successful activation may also set the app rating flag.
 */
package app.rewarddetails

import analytics.events.RewardDetailsView
import app.events.ViewIntent
import app.events.ExternalEvent
import app.events.ViewModelDependencies
import app.rating.AppRatingInteractor
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ChallengeCardState
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyChallengeRewardBadgeViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImagePadding
import com.caltano.platform.ui.componentCore.SwiftlyImageSize
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import kotlinx.coroutines.CoroutineDispatcher
import app.loyalty.Reward
import outcome.Outcome
import rewards.AccountRepository

/**
 * The type parameters fix the model state, arguments, actions, view state and external events for
 * the base class. RewardDetailsInitialState is the starting model state, and the single-thread
 * dispatcher is passed straight to the base.
 */
internal class RewardDetailsViewModel(
    private val interactor: AccountRepository,
    private val appRatingInteractor: AppRatingInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
) : BaseSwiftlyMviModel<RewardDetailsModelState, RewardDetailsArguments, RewardDetailsAction, RewardDetailsViewState, ExternalEvent>(
    singleThreadDispatcher,
    RewardDetailsInitialState,
    viewModelDependencies
),
    CouponsRecommendations {

    /**
     * createDataLoader reads rewardId from model state. Until this update stores it, loading
     * returns an empty success instead of fetching anything. The view event is logged with the
     * argument id before the state update.
     */
    override fun onAttached(args: RewardDetailsArguments) {
        super.onAttached(args)
        viewModelDependencies.logger.logEvent(
            RewardDetailsView(
                rewardId = args.rewardId
            )
        )
        updateState { state ->
            state.copy(rewardId = args.rewardId)
        }
    }

    /**
     * With no reward id yet, it returns Success(Unit), so the load counts as finished without a
     * request. Otherwise the repository outcome is returned as is, and the reward is copied into
     * state only on success; on failure any previously loaded reward stays. forceRefresh is passed
     * through unchanged.
     */
    override suspend fun createDataLoader(forceRefresh: Boolean): Outcome<*, *> {
        val id = currentState.rewardId ?: return Outcome.Success(Unit)
        return interactor.getRewardById(id, forceRefresh).doOnSuccess { reward ->
            updateState { state -> state.copy(reward = reward) }
        }
    }

    /**
     * The checks below use the currentState snapshot passed in here, not the live property.
     */
    override suspend fun handleIntent(currentState: RewardDetailsModelState, action: RewardDetailsAction) {
        when (action) {
            is RewardDetailsAction.OnActivateClicked -> updateState { state ->
                state.copy(showConfirmationDialog = true)
            }

            is RewardDetailsAction.OnActivationConfirmationAccepted -> {
                // This throws if a confirmation arrives before onAttached stored an id. It also
                // lets rewardId be used as non-null in the activateReward call below.
                checkNotNull(currentState.rewardId)
                // Ignore repeated confirmations while an activation is in flight
                if (currentState.isActivateLoading) return
                // The error flag is cleared and the dialog closed before the request. A retry
                // after a failure therefore shows the loading button, not the error button, while
                // the request runs.
                updateState { state ->
                    state.copy(
                        isActivateLoading = true,
                        isActivateError = false,
                        showConfirmationDialog = false
                    )
                }
                // On success the reward is copied with the returned expiration date and
                // RewardState.ACTIVE; if no reward was loaded, reward stays null but loading still
                // ends. On error only the flags change, so the reward keeps its earlier state, for
                // example AVAILABLE, and createViewState shows the retry button.
                interactor.activateReward(currentState.rewardId)
                    .doOnSuccess { activation ->
                        updateState { state ->
                            state.copy(
                                reward = state.reward?.copy(
                                    endDate = activation.expirationDate,
                                    state = RewardState.ACTIVE
                                ),
                                isActivateLoading = false
                            )
                        }
                        // The rating flag is set only after the activation state update, and only
                        // when the rating interactor approves it for rewards.
                        if (appRatingInteractor.shouldRequestAppRatingForRewards()) {
                            onActivationSucceeded()
                        }
                    }
                    .doOnError {
                        updateState { state ->
                            state.copy(
                                isActivateLoading = false,
                                isActivateError = true
                            )
                        }
                    }
            }

            is RewardDetailsAction.OnActivationConfirmationDismissed -> updateState { state ->
                state.copy(showConfirmationDialog = false)
            }
        }
    }

    /**
     * The view state is built from scratch from model state plus currentLoadState, with nothing
     * cached between calls, so every section and button reflects the latest flags.
     */
    override fun createViewState(currentState: RewardDetailsModelState): RewardDetailsViewState {
        val provider = viewModelDependencies.stringProvider
        val reward = currentState.reward
        // Only ACTIVE and EXPIRED rewards get an expiration line, and only when endDate is
        // present. A missing reward or any other state gives null.
        val rewardDescription = when (reward?.state) {
            null, RewardState.AVAILABLE, RewardState.USED, RewardState.INSUFFICIENT_POINTS, RewardState.UNKNOWN -> {
                null
            }

            // endDate goes into the formatted string unchanged. For example, an ACTIVE reward with
            // an endDate yields reward_details_expiring_date filled with that value.
            RewardState.ACTIVE -> reward.endDate?.let {
                provider.getFormattedString(
                    Strings.reward_details_expiring_date,
                    it
                )
            }

            RewardState.EXPIRED -> reward.endDate?.let {
                provider.getFormattedString(
                    Strings.reward_details_expired_date,
                    it
                )
            }
        }
        // This one config flag decides whether sections two and three appear. It also decides
        // whether section one uses fixed text or the reward's own terms.
        val additionalDetailsEnabled =
            viewModelDependencies.appConfigurationProvider.loyaltyConfig.rewardsConfiguration
                .shouldShowAdditionalRewardContent

        // Back navigation is sent as a ViewIntent rather than a RewardDetailsAction, so it does
        // not go through handleIntent.
        val topBarViewState = SwiftlyTopBarViewState.Simple(
            title = provider.getString(Strings.reward_details_topbar_title),
            backButton = true,
            onBackButtonClick = {
                sendViewIntent(ViewIntent.OnBackPressed)
            }
        )

        // While no reward is loaded, the card shows the Loading placeholder. Once a reward is
        // loaded, the card is marked expired only for EXPIRED, and the badge appears only for
        // challenge rewards.
        val rewardCore = reward?.let { reward ->
            ChallengeCardState.Default(
                id = reward.internalId,
                imageViewState = SwiftlyImageViewState(
                    source = SwiftlyImageSource.Remote(
                        reward.imageDetailsUrl
                    ),
                    size = SwiftlyImageSize.XLarge,
                    padding = SwiftlyImagePadding.None
                ),
                titleText = reward.displayName,
                descriptionText = reward.description,
                expired = reward.state == RewardState.EXPIRED,
                expirationText = rewardDescription,
                challengeRewardBadge = if (reward.isChallengeReward) {
                    SwiftlyChallengeRewardBadgeViewState()
                } else {
                    null
                },
            )
        } ?: ChallengeCardState.Loading

        // This section is always built. It only switches to skeleton while the load state is
        // Loading.
        val rewardDetailsHowItWorks = RewardDetailsContentSection(
            title = provider.getString(Strings.reward_details_how_it_works_title),
            description = provider.getString(Strings.reward_details_how_it_works_description),
            skeleton = currentLoadState is LoadState.Loading
        )

        // The sections exist only while the load state is Loading or Loaded. Any other load state
        // leaves section one null.
        val rewardSectionOne = if (currentLoadState is LoadState.Loading || currentLoadState is LoadState.Loaded) {
            if (additionalDetailsEnabled) {
                RewardDetailsContentSection(
                    title = provider.getString(Strings.reward_details_terms_and_conditions_title),
                    description = provider.getString(Strings.reward_details_terms_and_conditions_description),
                    skeleton = currentLoadState is LoadState.Loading
                )
            } else {
                // With the config flag off, section one shows the reward's own terms, but only
                // once a reward is present and its terms are non-empty. During the first load,
                // with no reward yet, this yields null rather than a skeleton.
                reward?.let { reward: Reward ->
                    if (!reward.termsAndConditions.isNullOrEmpty()) {
                        RewardDetailsContentSection(
                            title = provider.getString(Strings.reward_details_terms_and_conditions_title),
                            description = reward.termsAndConditions,
                            skeleton = currentLoadState is LoadState.Loading
                        )
                    } else null
                }
            }
        } else {
            null
        }

        // Sections two and three share one gate: the config flag must be on and the load state
        // must be Loading or Loaded. Section three reuses section one's terms title with the
        // additional description.
        val rewardSectionTwo = if (additionalDetailsEnabled &&
            (currentLoadState is LoadState.Loading || currentLoadState is LoadState.Loaded)
        ) {
            RewardDetailsContentSection(
                title = provider.getString(Strings.reward_details_how_it_works_title_additional),
                description = provider.getString(Strings.reward_details_how_it_works_description_additional),
                skeleton = currentLoadState is LoadState.Loading
            )
        } else null

        val rewardSectionThree = if (additionalDetailsEnabled &&
            (currentLoadState is LoadState.Loading || currentLoadState is LoadState.Loaded)
        ) {
            RewardDetailsContentSection(
                title = provider.getString(Strings.reward_details_terms_and_conditions_title),
                description = provider.getString(Strings.reward_details_terms_and_conditions_description_additional),
                skeleton = currentLoadState is LoadState.Loading
            )
        } else null

        // The branch order sets precedence: activation loading first, then activation error, then
        // the reward's state. For example, a failed activation on an AVAILABLE reward shows the
        // retry button, not the points button. A missing reward or UNKNOWN state falls through to
        // the skeleton button.
        val ctaButtonViewState = when {
            currentState.isActivateLoading ->
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.Icon(
                        SwiftlyButtonIcon(
                            icon = SemanticIcon.Pending,
                            orientation = SwiftlyIconOrientation.Leading
                        )
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Loading,
                    height = SwiftlyButtonHeight.Tall,
                )

            // Clicking retry goes through onActivateClicked, so it reopens the confirmation dialog
            // instead of activating directly. Its Short height differs from the Tall height of
            // every other branch.
            currentState.isActivateError -> SwiftlyButtonViewState(
                content = SwiftlyButtonContent.IconWithText(
                    SwiftlyButtonIcon(
                        icon = SemanticIcon.Refresh,
                        orientation = SwiftlyIconOrientation.Leading
                    ),
                    text = provider.getString(Strings.reward_cta_error),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Short,
                onClick = ::onActivateClicked
            )

            // EXPIRED, ACTIVE and USED share the Success state with a check icon and differ only
            // in their text. None of them has an onClick.
            reward?.state == RewardState.EXPIRED ->
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        SwiftlyButtonIcon(
                            icon = SemanticIcon.Check,
                            orientation = SwiftlyIconOrientation.Leading
                        ),
                        text = provider.getString(Strings.reward_cta_expired),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Success,
                    height = SwiftlyButtonHeight.Tall,
                )

            reward?.state == RewardState.ACTIVE -> {
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        SwiftlyButtonIcon(
                            icon = SemanticIcon.Check,
                            orientation = SwiftlyIconOrientation.Leading
                        ),
                        text = provider.getString(Strings.reward_cta_added),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Success,
                    height = SwiftlyButtonHeight.Tall,
                )
            }
            reward?.state == RewardState.USED -> {
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        SwiftlyButtonIcon(
                            icon = SemanticIcon.Check,
                            orientation = SwiftlyIconOrientation.Leading
                        ),
                        text = provider.getString(Strings.reward_cta_used),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Success,
                    height = SwiftlyButtonHeight.Tall,
                )
            }
            // pointCost is formatted by the shared number formatter and combined with the points
            // label. For example, a cost of 500 fills reward_cta_locked with the formatted 500 and
            // that label. The Inactive button has no onClick.
            reward?.state == RewardState.INSUFFICIENT_POINTS -> {
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        SwiftlyButtonIcon(
                            icon = SemanticIcon.Lock,
                            orientation = SwiftlyIconOrientation.Leading
                        ),
                        text = provider.getFormattedString(
                            Strings.reward_cta_locked,
                            viewModelDependencies.formatters.numberFormatter.format(reward.pointCost),
                            provider.getString(Strings.loyalty_card_points_label)
                        ),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Inactive,
                    height = SwiftlyButtonHeight.Tall,
                )
            }
            // This is the only clickable button for a loaded reward outside the error case. Its
            // click opens the confirmation dialog through onActivateClicked, and its text uses the
            // same cost formatting as the locked branch.
            reward?.state == RewardState.AVAILABLE -> {
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.Text(
                        provider.getFormattedString(
                            Strings.reward_cta_available,
                            viewModelDependencies.formatters.numberFormatter.format(reward.pointCost),
                            provider.getString(Strings.loyalty_card_points_label)
                        )
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Active,
                    height = SwiftlyButtonHeight.Tall,
                    onClick = ::onActivateClicked
                )
            }
            else -> SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(
                    provider.getString(Strings.common_empty)
                ),
                style = SwiftlyButtonStyle.Skeleton,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            )
        }

        // The dialog exists only while showConfirmationDialog is set. The cancel callback and the
        // close callback both send OnActivationConfirmationDismissed, and the accept callback
        // sends OnActivationConfirmationAccepted.
        val dialogViewState = when {
            currentState.showConfirmationDialog ->
                SwiftlyDialogViewState.ModalWithIconHorizontal(
                    icon = SemanticIcon.Rewards,
                    title = provider.getString(Strings.reward_activation_confirmation_title),
                    message = provider.getString(Strings.reward_activation_confirmation_description),
                    buttons = ModalButtonViewState.createButtons(
                        provider.getString(Strings.reward_activation_confirmation_cancel),
                        provider.getString(Strings.reward_activation_confirmation_activate),
                        ::onActivationConfirmationDismissed,
                        ::onConfirmationDialogAccepted
                    ),
                    onCloseClicked = ::onActivationConfirmationDismissed,
                )

            else -> null
        }

        // isLoading and isError mirror the activation flags only, not the data load.
        // commonViewState is built by CommonViewStateFactory from this model, the model state and
        // the string provider.
        return RewardDetailsViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(
                this,
                currentState,
                viewModelDependencies.stringProvider
            ),
            topBarViewState = topBarViewState,
            rewardCore = rewardCore,
            howItWorksSection = rewardDetailsHowItWorks,
            rewardSectionOne = rewardSectionOne,
            rewardSectionTwo = rewardSectionTwo,
            rewardSectionThree = rewardSectionThree,
            ctaButtonViewState = ctaButtonViewState,
            isLoading = currentState.isActivateLoading,
            isError = currentState.isActivateError,
            dialogViewState = dialogViewState,
        )
    }

    /**
     * These wrappers turn UI callbacks into sendIntent calls, so every state change from the
     * button or dialog passes through handleIntent.
     */
    private fun onActivateClicked() {
        sendIntent(RewardDetailsAction.OnActivateClicked)
    }

    private fun onActivationConfirmationDismissed() {
        sendIntent(RewardDetailsAction.OnActivationConfirmationDismissed)
    }

    private fun onConfirmationDialogAccepted() {
        sendIntent(RewardDetailsAction.OnActivationConfirmationAccepted)
    }

    /**
     * This is called only from the activation success path, after the rating interactor approves.
     * It sets showAppRatingDialog in model state and changes no other field.
     */
    private fun onActivationSucceeded() {
        updateState { state ->
            state.copy(
                showAppRatingDialog = true
            )
        }
    }
}
