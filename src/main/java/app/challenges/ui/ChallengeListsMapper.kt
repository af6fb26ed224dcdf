/*
 * Turns a challenge list model state into view states for the challenge screens: an available
 * vertical list, an activated vertical list, a horizontal list, a combined vertical list with its
 * count, and a phone number dialog. Challenges are split by progress status into an available
 * group and an activated group. Each challenge is then mapped to a card whose form depends on its
 * status. Each list builder uses the model's data load state to choose between an empty view, a
 * skeleton and real content. While the challenge list is still null, every list gets three
 * skeleton placeholder cards instead.
 */
@file:Suppress("TooManyFunctions")

package app.challenges.ui

import kmp.toKmpList
import app.resources.StringProvider
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeProgress
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyDividerOrientation
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarSizeType
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarTextPosition
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCardViewState
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListModelState
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus
import com.caltano.platform.ui.loyalty.challenges.model.StatefulChallenge

/**
 * Builds every list from the same two filtered groups, and the same click callbacks reach every
 * card. Unknown-status challenges match neither filter, so they are left out of all lists and of
 * the count. Every status that passes the filters maps to a non-null card, so allChallengesCount
 * equals the number of cards in the combined list.
 */
internal fun ChallengeListModelState.createListsViewStates(
    stringProvider: StringProvider,
    onClick: (challengeId: String) -> Unit,
    onCtaClick: (challengeId: String) -> Unit,
): ChallengeListsViewStates {
    // With no list loaded yet, each slot gets three skeleton cards. Because that card list is
    // never empty, the builders never take their empty branch here, so the empty-state texts
    // passed in are never shown. The headlines still follow the load state.
    val challengeList = this.challengeList ?: return ChallengeListsViewStates(
        availableChallengesVerticalList = buildActivatedVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = createLoadingCards(),
            emptyTitle = "",
            emptySubtitle = "",
        ),
        activatedChallengesVerticalList = buildActivatedVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = createLoadingCards(),
            emptyTitle = "",
            emptySubtitle = "",
        ),
        availableChallengesHorizontalList = buildAvailableHorizontalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = createLoadingCards(),
        ),
        allChallengesCount = 0,
        allChallengesViewState = buildAvailableVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = createLoadingCards(),
            emptyTitle = "",
            emptySubtitle = "",
        ),
    )

    // The two groups share no status, so no challenge can appear twice in the combined lists built
    // below.
    val availableChallenges = challengeList.filterAvailableChallenges()
    val activatedChallenges = challengeList.filterActivatedChallenges()

    val availableChallengesVerticalList = availableChallenges
        .mapNotNull { it.createChallengeCardState(stringProvider, onClick, onCtaClick) }
    // Activated challenges are placed first. For example, activated [A1] and available [B1, B2]
    // give horizontal cards A1, B1, B2.
    val availableChallengesHorizontalList = (activatedChallenges + availableChallenges)
        .mapNotNull { it.createChallengeCardState(stringProvider, onClick, onCtaClick) }
    val activatedChallengeList = activatedChallenges
        .mapNotNull { it.createChallengeCardState(stringProvider, onClick, onCtaClick) }

    // Combined list uses the same activated-first order. Its size is taken before mapping to
    // cards, which is safe only because every filtered status yields a card.
    val allChallengesList = (activatedChallenges + availableChallenges)

    val allChallengesCount = allChallengesList.size

    val allChallengeViewStates = allChallengesList
        .mapNotNull { it.createChallengeCardState(stringProvider, onClick, onCtaClick) }

    // Each string is fetched once here. The available empty texts are reused for the combined
    // list, so both show the same empty message.
    val availableVerticalEmptyStateTitle = stringProvider.getString(Strings.available_challenges_empty_title)
    val availableVerticalEmptyStateSubtitle = stringProvider.getString(Strings.available_challenges_empty_subtitle)
    val activatedVerticalEmptyStateTitle = stringProvider.getString(Strings.activated_challenges_empty_title)
    val activatedEmptyStateSubtitle = stringProvider.getString(Strings.activated_challenges_empty_subtitle)

    // The combined list goes through the available vertical builder, so when it has cards its
    // headline shows the combined card count.
    return ChallengeListsViewStates(
        availableChallengesVerticalList = buildAvailableVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = availableChallengesVerticalList,
            emptyTitle = availableVerticalEmptyStateTitle,
            emptySubtitle = availableVerticalEmptyStateSubtitle,
        ),
        activatedChallengesVerticalList = buildActivatedVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = activatedChallengeList,
            emptyTitle = activatedVerticalEmptyStateTitle,
            emptySubtitle = activatedEmptyStateSubtitle,
        ),
        availableChallengesHorizontalList = buildAvailableHorizontalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = availableChallengesHorizontalList,
        ),
        allChallengesCount = allChallengesCount,
        allChallengesViewState = buildAvailableVerticalList(
            modelState = this,
            stringProvider = stringProvider,
            challenges = allChallengeViewStates,
            emptyTitle = availableVerticalEmptyStateTitle,
            emptySubtitle = availableVerticalEmptyStateSubtitle,
        ),
    )
}

/**
 * Builds the phone entry dialog from the model's current phone number and its invalidPhoneNumber
 * flag. The dialog shows an error input when the flag is set and a plain input with a placeholder
 * otherwise.
 */
internal fun ChallengeListModelState.createAddPhoneDialog(
    stringProvider: StringProvider,
    onDismissDialog: () -> Unit,
): SwiftlyDialogViewState.ModalWithTextInput {
    val title = stringProvider.getString(Strings.challenge_activation_add_phone_dialog_title)

    val cta = stringProvider.getString(Strings.challenge_activation_phone_dialog_cta)

    // Both branches keep the current number as the input value, so switching to the error form
    // does not clear what was typed. A null number is shown as an empty field.
    val textInput = if (invalidPhoneNumber) {
        SwiftlyTextInputViewState.Error(
            errorMessage = stringProvider.getString(Strings.challenge_phone_invalid_number_error),
            value = currentPhoneNumber ?: "",
        )
    } else {
        SwiftlyTextInputViewState.Default(
            placeHolder = stringProvider.getString(Strings.challenge_activation_phone_dialog_input_label),
            value = currentPhoneNumber ?: "",
        )
    }
    // Only the close callback is wired here. The confirmation button receives its text alone, and
    // there is no message body.
    return SwiftlyDialogViewState.ModalWithTextInput(
        title = title,
        message = null,
        onCloseClicked = onDismissDialog,
        confirmationButton = cta,
        inputState = textInput,
    )
}

/**
 * Seven statuses count as available. These include expired, disabled and both activation error
 * states, so those cards stay in the available lists. InitialActivation is grouped here even
 * though createChallengeCardState draws it as an Active card. A new ChallengeProgressStatus value
 * reaches no list until it is added to one of these filters.
 */
internal fun List<StatefulChallenge>.filterAvailableChallenges(): List<StatefulChallenge> = filter {
    it.uiProgressState == ChallengeProgressStatus.Available ||
        it.uiProgressState == ChallengeProgressStatus.Activating ||
        it.uiProgressState == ChallengeProgressStatus.InitialActivation ||
        it.uiProgressState == ChallengeProgressStatus.Expired ||
        it.uiProgressState == ChallengeProgressStatus.Disabled ||
        it.uiProgressState == ChallengeProgressStatus.ActivateError ||
        it.uiProgressState == ChallengeProgressStatus.ActivateAuthError
}

/**
 * Only Active and Complete challenges count as activated.
 */
internal fun List<StatefulChallenge>.filterActivatedChallenges(): List<StatefulChallenge> = filter {
    it.uiProgressState == ChallengeProgressStatus.Active ||
        it.uiProgressState == ChallengeProgressStatus.Complete
}

/**
 * Has three outcomes. It returns an Empty view only when data is Loaded and there are no cards. It
 * returns a skeleton list while Initialized or Loading. In every other case, including any other
 * load state with zero cards, it returns a content list whose headline is built from the card
 * count.
 */
private fun buildAvailableVerticalList(
    modelState: ChallengeListModelState,
    stringProvider: StringProvider,
    challenges: List<SwiftlyChallengeCardViewState>,
    emptyTitle: String,
    emptySubtitle: String,
): SwiftlyVerticalListViewState {
    // Both conditions are required: during loading with zero cards, the list falls through to the
    // skeleton form rather than showing the empty message too early.
    if (modelState.commonState.dataLoadState is LoadState.Loaded && challenges.isEmpty()) {
        return SwiftlyVerticalListViewState.Empty(
            headlineViewState = SwiftlyHeadlineViewState.Simple(
                title = stringProvider.getString(Strings.available_challenges_list_headline_title),
            ),
            emptyViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Account,
                iconColor = SemanticColor.AccentsAccent,
                title = emptyTitle,
                text = emptySubtitle,
            ),
        )
    } else {
        // Unlike the horizontal and activated builders, this one also treats Initialized as a
        // skeleton state.
        val isSkeleton =
            modelState.commonState.dataLoadState is LoadState.Initialized ||
                modelState.commonState.dataLoadState is LoadState.Loading
        val headline = if (isSkeleton) {
            SwiftlyHeadlineViewState.Skeleton()
        } else {
            // The headline text comes from a quantity string driven by the card count; for
            // example, two cards produce the text for a quantity of 2.
            SwiftlyHeadlineViewState.Simple(
                title = stringProvider.getQuantityStringWithArgs(
                    Strings.challenge_list_headline,
                    challenges.size,
                    challenges.size,
                ),
            )
        }

        return SwiftlyVerticalListViewState.Challenges(
            headlineViewState = headline,
            challengeCardViewStates = challenges.toKmpList(),
            isSkeleton = isSkeleton,
        )
    }
}

/**
 * Always returns the Challenges form, even with no cards, and has no empty view. The skeleton is
 * shown only while Loading, not while Initialized. The headline is the view-all style with a fixed
 * title, and no ad placement is set.
 */
private fun buildAvailableHorizontalList(
    modelState: ChallengeListModelState,
    stringProvider: StringProvider,
    challenges: List<SwiftlyChallengeCardViewState>,
): SwiftlyHorizontalListViewState.Challenges {
    val isSkeleton = modelState.commonState.dataLoadState is LoadState.Loading

    val title = stringProvider.getString(Strings.available_challenges_list_headline_title)
    return SwiftlyHorizontalListViewState.Challenges(
        isSkeleton = isSkeleton,
        headlineViewState = SwiftlyHeadlineViewState.ViewAll(title = title),
        adPlacementViewState = null,
        challengeCardViewStates = challenges.toKmpList(),
    )
}

/**
 * Uses the same empty rule as the available builder. Its headline is a fixed title with no count,
 * shown even while the list is a skeleton. The skeleton is shown only while Loading.
 */
private fun buildActivatedVerticalList(
    modelState: ChallengeListModelState,
    stringProvider: StringProvider,
    challenges: List<SwiftlyChallengeCardViewState>,
    emptyTitle: String,
    emptySubtitle: String,
): SwiftlyVerticalListViewState {
    if (modelState.commonState.dataLoadState is LoadState.Loaded && challenges.isEmpty()) {
        return SwiftlyVerticalListViewState.Empty(
            headlineViewState = SwiftlyHeadlineViewState.Simple(
                title = stringProvider.getString(Strings.activated_challenges_list_headline_title),
            ),
            emptyViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Account,
                iconColor = SemanticColor.AccentsAccent,
                title = emptyTitle,
                text = emptySubtitle,
            ),
        )
    } else {
        val isSkeleton = modelState.commonState.dataLoadState is LoadState.Loading
        val headline = SwiftlyHeadlineViewState.Simple(
            title = stringProvider.getString(Strings.activated_challenges_list_headline_title),
        )
        return SwiftlyVerticalListViewState.Challenges(
            headlineViewState = headline,
            challengeCardViewStates = challenges.toKmpList(),
            isSkeleton = isSkeleton,
        )
    }
}

// region Helpers

internal fun StatefulChallenge.createChallengeCardState(
    stringProvider: StringProvider,
    onClick: (challengeId: String) -> Unit,
    onCtaClick: (challengeId: String) -> Unit,
): SwiftlyChallengeCardViewState? = when (uiProgressState) {
    // Both statuses produce the same Active card. It has an end-date description, a progress bar
    // with text such as progress, delimiter and total, the active tag, a divider and the optional
    // flag. The when expression has no else branch, so any new status must be handled here before
    // the code compiles.
    ChallengeProgressStatus.Active,
    ChallengeProgressStatus.InitialActivation,
    -> {
        SwiftlyChallengeCardViewState.Content.Active(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription =
            stringProvider.getFormattedString(
                Strings.challenge_core_activated_end_date_prefix,
                endDateDisplay,
            ),
            onClick = onClick,
            progress =
            SwiftlyProgressBarViewState(
                currentProgressText =
                stringProvider.getFormattedString(
                    Strings.challenges_progress_text,
                    progress.progressDisplay,
                    progress.delimiter,
                    progress.totalDisplay,
                ),
                progress = progress.getProgressFraction(),
                sizeType = SwiftlyProgressBarSizeType.Thin,
                textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
            ),
            statusTagText = stringProvider.getString(Strings.challenges_tag_active),
            divider =
            SwiftlyDividerViewState(
                orientation = SwiftlyDividerOrientation.Horizontal,
            ),
            flag = createFlagViewState(flag, stringProvider),
        )
    }

    // The Error card keeps an enabled button wired to onCtaClick, so activation can be tried again
    // from the card. A null days-remaining text becomes an empty description.
    ChallengeProgressStatus.ActivateError -> {
        SwiftlyChallengeCardViewState.Content.Error(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = activationDaysRemainingText ?: "",
            onClick = onClick,
            activateCta =
            SwiftlyButtonViewState(
                content =
                SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activation_error_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            ),
            onCtaClick = onCtaClick,
            flag = createFlagViewState(flag, stringProvider),
        )
    }

    // While activation is in progress the button is inactive, and no onCtaClick is passed, so the
    // card offers no action button callback.
    ChallengeProgressStatus.Activating -> {
        SwiftlyChallengeCardViewState.Content.Activating(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = activationDaysRemainingText ?: "",
            onClick = onClick,
            activateCta =
            SwiftlyButtonViewState(
                content =
                SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activating_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Tall,
            ),
            flag = createFlagViewState(flag, stringProvider),
        )
    }

    // An auth failure during activation shows the same card as a plain available challenge, with
    // an active activate button wired to onCtaClick.
    ChallengeProgressStatus.Available, ChallengeProgressStatus.ActivateAuthError -> {
        SwiftlyChallengeCardViewState.Content.NonActivated(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = activationDaysRemainingText ?: "",
            onClick = onClick,
            activateCta =
            SwiftlyButtonViewState(
                content =
                SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activate_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            ),
            onCtaClick = onCtaClick,
            flag = createFlagViewState(flag, stringProvider),
        )
    }

    // An expired card shows the raw end date as its description and a button in the Failed state
    // with the expired text. No CTA callback is passed.
    ChallengeProgressStatus.Expired -> {
        SwiftlyChallengeCardViewState.Content.Expired(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = endDateDisplay,
            onClick = onClick,
            activateCta =
            SwiftlyButtonViewState(
                content =
                SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.coupon_cta_expired),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Failed,
                height = SwiftlyButtonHeight.Tall,
            ),
            flag = createFlagViewState(flag, stringProvider),
        )
    }

    // A disabled card shows the activate text on an inactive button with no CTA callback, and
    // describes itself by its end date.
    ChallengeProgressStatus.Disabled -> {
        SwiftlyChallengeCardViewState.Content.Disabled(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = endDateDisplay,
            onClick = onClick,
            activateCta =
            SwiftlyButtonViewState(
                content =
                SwiftlyButtonContent.Text(
                    text = stringProvider.getString(Strings.challenges_activate_cta),
                ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Inactive,
                height = SwiftlyButtonHeight.Tall,
            ),
            flag = createFlagViewState(flag, stringProvider),
        )
    }
    // A complete card has the same progress bar as an active one. Its tag is the complete text,
    // and its description is the raw end date without the prefix the Active card uses.
    ChallengeProgressStatus.Complete -> {
        SwiftlyChallengeCardViewState.Content.Complete(
            id = challengeId,
            imageUrl = imageThumbnailUrl,
            brandName = brandName,
            challengeTitle = displayName,
            challengeDescription = endDateDisplay,
            onClick = onClick,
            progress =
            SwiftlyProgressBarViewState(
                currentProgressText =
                stringProvider.getFormattedString(
                    Strings.challenges_progress_text,
                    progress.progressDisplay,
                    progress.delimiter,
                    progress.totalDisplay,
                ),
                progress = progress.getProgressFraction(),
                sizeType = SwiftlyProgressBarSizeType.Thin,
                textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
            ),
            statusTagText = stringProvider.getString(Strings.challenges_tag_complete),
            divider =
            SwiftlyDividerViewState(
                orientation = SwiftlyDividerOrientation.Horizontal,
            ),
            flag = createFlagViewState(flag, stringProvider),
        )
    }
    // Unknown status has no card. Callers drop it with mapNotNull.
    ChallengeProgressStatus.Unknown -> null
}

/**
 * Divides progress by total and clamps the result to the range 0 to 1. For example, 3 of 4 gives
 * 0.75, and 5 of 4 gives 1.25, which is clamped to 1.
 */
internal fun ChallengeProgress.getProgressFraction(): Float = (progress.toFloat() / total).coerceIn(0f, 1f)

/**
 * Featured becomes a featured-style flag with its label. Unknown returns null, so the card shows
 * no flag. The when expression has no else branch, so a new ChallengeFlag value needs a branch
 * here.
 */
private fun createFlagViewState(challengeFlag: ChallengeFlag, stringProvider: StringProvider) = when (challengeFlag) {
    ChallengeFlag.Featured -> SwiftlyFlagViewState(
        text = stringProvider.getString(Strings.coupon_flag_featured),
        style = SwiftlyFlagStyle.CouponFeatured,
        radiusConfiguration = SwiftlyFlagRadiusConfiguration.IxmeTor,
    )

    ChallengeFlag.Unknown -> null
}

/**
 * Makes three skeleton cards with distinct ids loading0, loading1 and loading2, used while the
 * challenge list is still null.
 */
private fun createLoadingCards(): List<SwiftlyChallengeCardViewState> = (0 until 3).map {
    SwiftlyChallengeCardViewState.Skeleton(
        id = "loading$it",
    )
}

// endregion
