/*
 * Turns a rewards list model state into the view states the rewards screen renders: one card per
 * reward, the headline, the list and grid containers, the collapsed points card, the activation
 * confirmation dialog, the empty state and the top bar. createRewardsScreenState is the entry
 * point. It maps each reward through toRewardCardState, takes its headline from a host-supplied
 * headline when present or from createHeadlineState otherwise, and gets its empty state from
 * createEmptyState, which delegates to buildEmptyListState. All builders are pure functions of the
 * model state plus callbacks, so the whole screen state can be rebuilt on every model change.
 */
package rewards.list

import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.OldSwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.OldSwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.Style
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyChallengeRewardBadgeViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyListEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalGridViewState
import com.caltano.platform.ui.componentCore.loyalty.RewardsListDataDisplayMode
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyRewardCardViewState
import app.loyalty2.CollapsedLoyaltyCardState
import app.loyalty2.SwiftlyRewardsListViewState
import wallet.ContentState2
import app.loyalty.Reward
import app.resources.StringProvider
import app.util2.NumberFormatter
import kmp.toKmpList

/**
 * Builds one card by checking three things in a fixed order: an in-flight activation first, then a
 * recorded activation error, then the reward's own state. Every branch sets internalId for both of
 * the first two arguments and passes the thumbnail URL both as a remote image source and as a
 * plain string.
 */
fun Reward.toRewardCardState(
    stringProvider: StringProvider,
    observedRewards: List<Reward>,
    activatingLoadingRewardId: String?,
    activateErrorRewardIds: List<String>,
    numberFormatter: NumberFormatter,
    onRewardClicked: (String) -> Unit,
    onActivateRewardClicked: (String) -> Unit
): SwiftlyRewardCardViewState.Content {
    // Use the observed copy of this reward when there is one
    val reward = observedRewards.firstOrNull { it.internalId == internalId } ?: this
    // The first matching branch wins. For example, if reward "r1" is both the
    // activatingLoadingRewardId and listed in activateErrorRewardIds, it renders as Activating,
    // because an error only shows once loading for that id has cleared.
    return when {
        // A single id is compared here, so at most one card at a time can show the activating
        // state.
        activatingLoadingRewardId == reward.internalId -> SwiftlyRewardCardViewState.Content.Activating(
            reward.internalId,
            reward.internalId,
            SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
            reward.imageThumbnailUrl,
            reward.brand,
            reward.value,
            onRewardClicked,
            reward.description
        )

        // A failed activation shows the error CTA with onActivateRewardClicked attached, so the
        // card offers the activation action again. This overrides whatever state the reward itself
        // reports.
        reward.internalId in activateErrorRewardIds -> SwiftlyRewardCardViewState.Content.Error(
            reward.internalId,
            reward.internalId,
            SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
            reward.imageThumbnailUrl,
            reward.brand,
            reward.value,
            onRewardClicked,
            reward.description,
            stringProvider.getString(Strings.reward_cta_error),
            onActivateRewardClicked
        )

        else -> when (reward.state) {
            // The CTA text combines the formatted pointCost with the points label, so a reward
            // costing 1500 shows numberFormatter's rendering of 1500 next to the label. Only this
            // state and INSUFFICIENT_POINTS quote the cost.
            RewardState.AVAILABLE -> SwiftlyRewardCardViewState.Content.Available(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                stringProvider.getFormattedString(
                    Strings.reward_cta_available,
                    numberFormatter.format(reward.pointCost),
                    stringProvider.getString(Strings.loyalty_card_points_label)
                ),
                onActivateRewardClicked
            )

            // Expiry text is produced only when endDate is non-null, and the challenge badge only
            // when isChallengeReward is true; otherwise both arguments are null.
            RewardState.ACTIVE -> SwiftlyRewardCardViewState.Content.Added(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                reward.endDate?.let { stringProvider.getFormattedString(Strings.rewards_card_expiry_prefix, it) },
                stringProvider.getString(Strings.reward_cta_added),
                SwiftlyChallengeRewardBadgeViewState().takeIf { reward.isChallengeReward }
            )

            // A used reward reuses the Added card, with the same expiry and badge rules as ACTIVE.
            // Only the CTA string differs.
            RewardState.USED -> SwiftlyRewardCardViewState.Content.Added(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                reward.endDate?.let { stringProvider.getFormattedString(Strings.rewards_card_expiry_prefix, it) },
                stringProvider.getString(Strings.reward_cta_used),
                SwiftlyChallengeRewardBadgeViewState().takeIf { reward.isChallengeReward }
            )

            // Locked cards receive no activation callback, so expired rewards offer only the
            // general tap action.
            RewardState.EXPIRED -> SwiftlyRewardCardViewState.Content.Locked(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                stringProvider.getString(Strings.reward_cta_expired)
            )

            // Same Locked card as EXPIRED, but the CTA quotes the point cost the user still lacks,
            // formatted as in the AVAILABLE branch.
            RewardState.INSUFFICIENT_POINTS -> SwiftlyRewardCardViewState.Content.Locked(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                stringProvider.getFormattedString(
                    Strings.reward_cta_locked,
                    numberFormatter.format(reward.pointCost),
                    stringProvider.getString(Strings.loyalty_card_points_label)
                )
            )

            // An unrecognised state renders exactly like an activation error, including the
            // activate callback.
            RewardState.UNKNOWN -> SwiftlyRewardCardViewState.Content.Error(
                reward.internalId,
                reward.internalId,
                SwiftlyImageSource.Remote(reward.imageThumbnailUrl, SwiftlyImageSource.ImageType.Generic),
                reward.imageThumbnailUrl,
                reward.brand,
                reward.value,
                onRewardClicked,
                reward.description,
                stringProvider.getString(Strings.reward_cta_error),
                onActivateRewardClicked
            )
        }
    }
}

/**
 * Keeps a headline's existing tap action. Only when tapAction is null does it copy the headline
 * with a tap action that calls onViewAllClicked.
 */
private fun SwiftlyHeadlineViewState.withDefaultTapAction(
    onViewAllClicked: () -> Unit
): SwiftlyHeadlineViewState? = if (tapAction != null) this else
    copyCommon<SwiftlyHeadlineViewState>(tapAction = { onViewAllClicked() })

/**
 * Containers are built according to dataDisplayMode. CAROUSEL yields only the horizontal list, and
 * GRID yields the vertical list and the vertical grid. A null mode matches neither comparison, so
 * all three are built. Containers that are not built are passed on as null.
 */
internal fun createRewardsScreenState(
    currentState: RewardListModelState,
    isLoading: Boolean,
    stringProvider: StringProvider,
    numberFormatter: NumberFormatter,
    onViewAllClicked: (String) -> Unit,
    onEmptyListButtonClicked: () -> Unit,
    onRewardClicked: (String) -> Unit,
    onActivateRewardClicked: (String) -> Unit,
    onConfirmationDialogAccepted: () -> Unit,
    onActivationConfirmationDismissed: () -> Unit
): ContentState2.LoadedState<SwiftlyRewardsListViewState> {
    // While isLoading is true, this container is replaced entirely by a skeleton. In that case the
    // headline, items and empty-state values below are never built.
    val verticalList = if (currentState.dataDisplayMode != RewardsListDataDisplayMode.CAROUSEL)
        when {
            // Four skeleton cards in grid style stand in for content until loading ends.
            isLoading -> OldSwiftlyVerticalListViewState.createSkeleton<SwiftlyRewardCardViewState>(
                SwiftlyRewardCardViewState.Skeleton, 4, Style.Grid
            )
            else -> OldSwiftlyVerticalListViewState(
                headlineViewState = currentState.hostModeHeadlineViewState?.withDefaultTapAction {
                    onViewAllClicked("")
                }
                    ?: currentState.createHeadlineState(stringProvider, onViewAllClicked),
                items = currentState.rewards.map<Reward, SwiftlyRewardCardViewState> {
                    when {
                        isLoading -> SwiftlyRewardCardViewState.Skeleton
                        else -> it.toRewardCardState(
                            stringProvider, currentState.observedRewards,
                            currentState.activatingLoadingRewardId, currentState.activateErrorRewardIds,
                            numberFormatter, onRewardClicked, onActivateRewardClicked
                        )
                    }
                }.toKmpList(),
                emptyStateViewState = SwiftlyEmptyStateViewState(
                    icon = SemanticIcon.Error,
                    iconColor = SemanticColor.TextInputError,
                    text = stringProvider.getString(Strings.loyalty_rewards_empty_title)
                ),
                style = Style.Grid
            )
        }
    else null
    // Mirrors the vertical list above, with the same mode check, headline fallback and item
    // mapping, but builds a grid container without a style argument.
    val verticalGrid = if (currentState.dataDisplayMode != RewardsListDataDisplayMode.CAROUSEL)
        when {
            // The grid skeleton also uses four placeholder cards.
            isLoading -> SwiftlyVerticalGridViewState.createSkeleton<SwiftlyRewardCardViewState>(SwiftlyRewardCardViewState.Skeleton, 4)
            else -> SwiftlyVerticalGridViewState(
                headlineViewState = currentState.hostModeHeadlineViewState?.withDefaultTapAction {
                    onViewAllClicked("")
                }
                    ?: currentState.createHeadlineState(stringProvider, onViewAllClicked),
                items = currentState.rewards.map<Reward, SwiftlyRewardCardViewState> {
                    when {
                        isLoading -> SwiftlyRewardCardViewState.Skeleton
                        else -> it.toRewardCardState(
                            stringProvider, currentState.observedRewards,
                            currentState.activatingLoadingRewardId, currentState.activateErrorRewardIds,
                            numberFormatter, onRewardClicked, onActivateRewardClicked
                        )
                    }
                }.toKmpList(),
                emptyStateViewState = SwiftlyEmptyStateViewState(
                    icon = SemanticIcon.Error,
                    iconColor = SemanticColor.TextInputError,
                    text = stringProvider.getString(Strings.loyalty_rewards_empty_title)
                )
            )
        }
    else null
    // The carousel is skipped only in GRID mode, so it is built both for CAROUSEL and for a null
    // mode.
    val horizontalList = if (currentState.dataDisplayMode != RewardsListDataDisplayMode.GRID)
        when {
            // No count is passed, so the number of carousel placeholders comes from
            // createSkeleton's default.
            isLoading -> OldSwiftlyHorizontalListViewState.createSkeleton<SwiftlyRewardCardViewState>(SwiftlyRewardCardViewState.Skeleton)
            else -> OldSwiftlyHorizontalListViewState(
                headlineViewState = currentState.hostModeHeadlineViewState?.withDefaultTapAction {
                    onViewAllClicked("")
                }
                    ?: currentState.createHeadlineState(stringProvider, onViewAllClicked),
                adPlacementViewState = null,
                items = currentState.rewards.map<Reward, SwiftlyRewardCardViewState> {
                    it.toRewardCardState(
                        stringProvider, currentState.observedRewards,
                        currentState.activatingLoadingRewardId, currentState.activateErrorRewardIds,
                        numberFormatter, onRewardClicked, onActivateRewardClicked
                    )
                }.toKmpList(),
                emptyButtonContent = SwiftlyButtonContent.Text(stringProvider.getString(Strings.loyalty_rewards_empty_cta_text)),
                emptyButtonAction = onEmptyListButtonClicked
            )
        }
    else null
    // The result is always a LoadedState, even while isLoading is true. Loading is expressed
    // inside it through skeletons and the Loading points card.
    return ContentState2.LoadedState(
        data = SwiftlyRewardsListViewState(
            dataDisplayMode = currentState.dataDisplayMode,
            verticalListViewState = verticalList,
            verticalGridViewState = verticalGrid,
            horizontalListViewState = horizontalList,
            onEmptyListActionClick = onEmptyListButtonClicked,
            collapsedLoyaltyCardViewState = when {
                // Once loaded, the collapsed card shows the formatted point balance with the
                // points label in upper case.
                isLoading -> CollapsedLoyaltyCardState.Loading
                else -> CollapsedLoyaltyCardState.Points(
                    numberFormatter.format(currentState.points),
                    stringProvider.getString(Strings.loyalty_card_points_label).uppercase()
                )
            },
            showConfirmationDialog = currentState.activationPendingConfirmationRewardId != null,
            swiftlyDialogViewState = SwiftlyDialogViewState.ModalWithIconHorizontal(
                icon = SemanticIcon.Rewards,
                title = stringProvider.getString(Strings.reward_activation_confirmation_title),
                message = stringProvider.getString(Strings.reward_activation_confirmation_description),
                buttons = ModalButtonViewState.createButtons(
                    stringProvider.getString(Strings.reward_activation_confirmation_cancel),
                    stringProvider.getString(Strings.reward_activation_confirmation_activate),
                    onActivationConfirmationDismissed,
                    onConfirmationDialogAccepted
                ),
                onCloseClicked = onActivationConfirmationDismissed
            ),
            emptyListViewState = createEmptyState(currentState, stringProvider, onEmptyListButtonClicked)
        )
    )
}

/**
 * Returns an empty state only when the reward list is empty and the load state allows it. A
 * non-empty list always gets null.
 */
internal fun createEmptyState(
    currentState: RewardListModelState,
    stringProvider: StringProvider,
    onEmptyListButtonClicked: () -> Unit
) = when {
    // The when over dataLoadState covers every case without an else branch, so a new load state
    // must be handled here.
    currentState.rewards.isEmpty() -> when (val loadState = currentState.commonState.dataLoadState) {
        // Before any load and after a failure there is no empty state, so an empty list is not
        // reported as having no rewards.
        LoadState.Initialized, LoadState.Failed -> null
        is LoadState.Loading -> when {
            // An empty list that is being refreshed keeps its empty state. An initial load with no
            // rewards yet shows none.
            loadState.isRefreshing ->
                buildEmptyListState(currentState, stringProvider, onEmptyListButtonClicked)

            else -> null
        }

        // A completed load with zero rewards is the main case that shows the empty state.
        LoadState.Loaded -> buildEmptyListState(currentState, stringProvider, onEmptyListButtonClicked)
    }

    else -> null
}

/**
 * Only self-managed fetching produces an empty state, and its title, subtitle, image and CTA
 * action are each chosen from the rewardState of that fetch mode.
 */
internal fun buildEmptyListState(
    currentState: RewardListModelState,
    stringProvider: StringProvider,
    onEmptyListButtonClicked: () -> Unit
) = when (val dataFetchMode = currentState.dataFetchMode) {
    is DataFetchMode.SelfManaged -> {
        SwiftlyListEmptyStateViewState(
            title = when (dataFetchMode.rewardState) {
                // Available rewards get no title, so their empty state shows only the subtitle and
                // the image.
                RewardState.AVAILABLE -> null
                RewardState.ACTIVE -> stringProvider.getString(Strings.added_rewards_emptystate_title)
                RewardState.EXPIRED -> TODO()
                // INSUFFICIENT_POINTS and UNKNOWN share the common empty string for both title and
                // subtitle.
                RewardState.INSUFFICIENT_POINTS -> stringProvider.getString(Strings.common_empty)
                RewardState.USED -> stringProvider.getString(Strings.redeemed_rewards_emptystate_title)
                RewardState.UNKNOWN -> stringProvider.getString(Strings.common_empty)
            },
            subtitle = when (dataFetchMode.rewardState) {
                RewardState.AVAILABLE -> stringProvider.getString(Strings.available_rewards_emptystate_description)
                RewardState.ACTIVE -> stringProvider.getString(Strings.added_rewards_emptystate_description)
                RewardState.EXPIRED -> TODO()
                RewardState.INSUFFICIENT_POINTS -> stringProvider.getString(Strings.common_empty)
                RewardState.USED -> stringProvider.getString(Strings.redeemed_rewards_emptystate_description)
                RewardState.UNKNOWN -> stringProvider.getString(Strings.common_empty)
            },
            imageViewState = SwiftlyFullWidthImageViewState(
                imageSource = SwiftlyImageSource.Semantic(
                    when (dataFetchMode.rewardState) {
                        // Added and redeemed lists get their own images. Every other state falls
                        // back to the browse image.
                        RewardState.ACTIVE -> SemanticImage.AddedNoRewards
                        RewardState.USED -> SemanticImage.RedeemedNoRewards
                        else -> SemanticImage.BrowseNoRewards
                    }
                ),
                background = SwiftlyImageBackground.Clear
            ),
            bottomCtaState = SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.empty_rewards_cta)),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall
            ),
            bottomCtaAction = when (dataFetchMode.rewardState) {
                RewardState.ACTIVE -> onEmptyListButtonClicked
                RewardState.USED -> onEmptyListButtonClicked
                else -> null
            }
        )
    }

    // Host-managed lists and lists with no fetch mode get no empty state from this builder.
    DataFetchMode.HostManaged, null -> null
}

/**
 * Picks the headline text from display mode and reward state, then picks the headline kind from
 * display mode alone. With GRID mode, an ACTIVE fetch and 7 rewards, the added-count label is
 * formatted with 7 and shown as a Simple headline.
 */
internal fun RewardListModelState.createHeadlineState(
    stringProvider: StringProvider,
    tapAction: (String) -> Unit
): SwiftlyHeadlineViewState {
    // The count is the number of rewards currently held, so the grid label follows the list size.
    val count = rewards.size
    return when (dataFetchMode) {
        is DataFetchMode.SelfManaged -> {
            val headlineTitle = when (dataDisplayMode) {
                // Grid headlines show a count. ACTIVE uses its own added-rewards count label, and
                // every other state shares the generic count label.
                RewardsListDataDisplayMode.GRID -> {
                    when ((dataFetchMode as DataFetchMode.SelfManaged).rewardState) {
                        RewardState.AVAILABLE, RewardState.USED, RewardState.EXPIRED, RewardState.INSUFFICIENT_POINTS, RewardState.UNKNOWN ->
                            stringProvider.getFormattedString(Strings.rewards_list_count_label, count)

                        RewardState.ACTIVE -> stringProvider.getFormattedString(Strings.added_rewards_list_count_label, count)
                    }
                }

                // Carousel headlines, and headlines with no display mode, use fixed titles that
                // have no count.
                RewardsListDataDisplayMode.CAROUSEL, null -> {
                    when ((dataFetchMode as DataFetchMode.SelfManaged).rewardState) {
                        RewardState.AVAILABLE -> stringProvider.getString(Strings.available_rewards_carousel_headline_title)
                        RewardState.ACTIVE -> stringProvider.getString(Strings.added_rewards_carousel_headline_title)
                        RewardState.USED -> stringProvider.getString(Strings.used_rewards_carousel_headline_title)
                        RewardState.EXPIRED, RewardState.INSUFFICIENT_POINTS, RewardState.UNKNOWN -> ""
                    }
                }
            }
            when (dataDisplayMode) {
                // Without a display mode the headline stays a skeleton.
                null -> SwiftlyHeadlineViewState.Skeleton()
                // The grid headline's tap action does nothing, so the caller's tapAction is used
                // only by the carousel's ViewAll headline.
                RewardsListDataDisplayMode.GRID -> SwiftlyHeadlineViewState.Simple(
                    title = headlineTitle,
                    tapAction = {}
                )

                RewardsListDataDisplayMode.CAROUSEL -> SwiftlyHeadlineViewState.ViewAll(
                    title = headlineTitle,
                    tapAction = tapAction
                )
            }
        }

        // Host-managed or unset fetch modes always get a skeleton headline. In
        // createRewardsScreenState this fallback applies only when the state has no host headline.
        DataFetchMode.HostManaged, null -> SwiftlyHeadlineViewState.Skeleton()
    }
}

/**
 * The top bar title follows the list filter, and the back button is always shown and wired to
 * onBackButtonClicked.
 */
internal fun createTopBarState(
    currentState: RewardListModelState,
    stringProvider: StringProvider,
    onBackButtonClicked: () -> Unit
): SwiftlyTopBarViewState.Simple {
    // The when over listType covers all three filters without an else branch, so a new filter must
    // be given a title here.
    val title = when (currentState.listType) {
        RewardListArgs.Filter.AddedFilter -> stringProvider.getString(Strings.added_rewards_navigation_title)
        RewardListArgs.Filter.EmptyFilter -> stringProvider.getString(Strings.rewards_navigation_title)
        RewardListArgs.Filter.RedeemedFilter -> stringProvider.getString(Strings.redeemed_rewards_navigation_title)
    }

    return SwiftlyTopBarViewState.Simple(
        title = title,
        backButton = true,
        onBackButtonClick = onBackButtonClicked
    )
}
