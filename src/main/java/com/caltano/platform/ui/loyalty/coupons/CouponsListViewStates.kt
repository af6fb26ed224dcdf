/*
 * Builds the view states for a coupons list screen: an optional sign-in dialog, a horizontal
 * carousel and a vertical grid, all derived from a CouponsListModelState plus loading flags and
 * click callbacks. The state's dataDisplayMode decides which list builder returns a value:
 * Carousel yields only the horizontal list and Grid only the vertical one, so at most one of them
 * is non-null for a given state. In both builders a skeleton flag takes precedence over real
 * content, and the empty and filled cases share one headline path through createHeadline and
 * buildCouponsHeadline.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.config.DialogButtonOptions
import app.rennorix.CouponsListModelState
import app.resources.StringProvider
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ModalButtonRole
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFilterChipViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kmp.toKmpList
import kmp.kmpListOf

/**
 * Returns null unless showDialog is true; otherwise maps each DialogButtonOptions value to a modal
 * whose first button is always the cancel button, and both that button and the close action call
 * onLoginDialogDismissed.
 */
internal fun createSignInDialog(
    showDialog: Boolean,
    anonymousDialogButtonOptions: DialogButtonOptions,
    stringProvider: StringProvider,
    onLoginDialogDismissed: () -> Unit,
    onSignUpDialogActionClicked: () -> Unit,
    onSignInDialogActionClicked: () -> Unit
): SwiftlyDialogViewState? {
    // The when is used as an expression without an else branch, so the compiler requires these
    // branches to cover every DialogButtonOptions value; a new option will not compile until it
    // gets a branch here.
    return if (!showDialog) null else when (anonymousDialogButtonOptions) {
        DialogButtonOptions.SignUpOnly -> SwiftlyDialogViewState.ModalNoIcon(
            title = stringProvider.getString(Strings.coupons_signin_dialog_title),
            message = null,
            buttons = kmpListOf(
                createCancelButton(stringProvider, onLoginDialogDismissed),
                createSignUpButton(stringProvider, onSignUpDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )

        DialogButtonOptions.SignInOnly -> SwiftlyDialogViewState.ModalNoIcon(
            title = stringProvider.getString(Strings.coupons_signin_dialog_title),
            message = null,
            buttons = kmpListOf(
                createCancelButton(stringProvider, onLoginDialogDismissed),
                createSignInButton(stringProvider, onSignInDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )

        // The single combined button calls onSignUpDialogActionClicked, so in this branch and the
        // next one onSignInDialogActionClicked is never wired to any button.
        DialogButtonOptions.SignUpAndSignInTogether -> SwiftlyDialogViewState.ModalNoIcon(
            title = stringProvider.getString(Strings.coupons_signin_dialog_title),
            message = null,
            buttons = kmpListOf(
                createCancelButton(stringProvider, onLoginDialogDismissed),
                createSignUpOrSignInButton(stringProvider, onSignUpDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )

        // Same buttons as the combined case above, but rendered as the vertical modal variant with
        // the account icon.
        DialogButtonOptions.SignUpAndSignInTogetherWithIcon -> SwiftlyDialogViewState.ModalWithIconVertical(
            icon = SemanticIcon.Account,
            title = stringProvider.getString(Strings.coupons_signin_dialog_title),
            message = null,
            buttons = kmpListOf(
                createCancelButton(stringProvider, onLoginDialogDismissed),
                createSignUpOrSignInButton(stringProvider, onSignUpDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )

        // The only branch that shows three buttons, with sign-up and sign-in as separate
        // confirmation buttons next to cancel.
        DialogButtonOptions.SignUpAndSignInSeparate -> SwiftlyDialogViewState.ModalWithIconVertical(
            icon = SemanticIcon.Account,
            title = stringProvider.getString(Strings.coupons_signin_dialog_title),
            message = null,
            buttons = kmpListOf(
                createCancelButton(stringProvider, onLoginDialogDismissed),
                createSignUpButton(stringProvider, onSignUpDialogActionClicked),
                createSignInButton(stringProvider, onSignInDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )
    }
}

/**
 * Each button builder uses a fixed id string; cancel gets the CANCEL role while the three action
 * buttons below share the CONFIRMATION role.
 */
private fun createCancelButton(
    stringProvider: StringProvider,
    action: () -> Unit
) = ModalButtonViewState(
    id = "ModalButtonViewState.cancellation",
    text = stringProvider.getString(Strings.coupons_signin_dialog_not_now),
    onClick = action,
    role = ModalButtonRole.CANCEL,
)

private fun createSignUpButton(
    stringProvider: StringProvider,
    action: () -> Unit
) = ModalButtonViewState(
    id = "ModalButtonViewState.signup",
    text = stringProvider.getString(Strings.coupons_signin_dialog_signup),
    onClick = action,
    role = ModalButtonRole.CONFIRMATION,
)

private fun createSignUpOrSignInButton(
    stringProvider: StringProvider,
    action: () -> Unit
) = ModalButtonViewState(
    id = "ModalButtonViewState.signupsignin",
    text = stringProvider.getString(Strings.coupons_signin_dialog_signup_or_signin),
    onClick = action,
    role = ModalButtonRole.CONFIRMATION,
)

private fun createSignInButton(
    stringProvider: StringProvider,
    action: () -> Unit
) = ModalButtonViewState(
    id = "ModalButtonViewState.signin",
    text = stringProvider.getString(Strings.coupons_signin_dialog_signin),
    onClick = action,
    role = ModalButtonRole.CONFIRMATION,
)

/**
 * Checks run in a fixed order: a non-carousel mode gives null, then the skeleton flag, then the
 * hide-when-empty rule, then the empty state, then real content; moving the isCarouselEmpty check
 * below coupons.isEmpty() would turn a hidden carousel into a visible empty state.
 */
internal fun createHorizontalCouponList(
    currentState: CouponsListModelState,
    stringProvider: StringProvider,
    coupons: List<SwiftlyVCouponCardViewState.Content>,
    showCarouselSkeleton: Boolean,
    couponStyle: SwiftlyVCouponCardStyle,
    onViewAllClicked: () -> Unit,
    onEmptyListAction: () -> Unit
): SwiftlyHorizontalListViewState? {
    return if (currentState.dataDisplayMode !is CouponsListDataDisplayMode.Carousel) null else if (showCarouselSkeleton) {
        // Ten placeholder cards with ids skeleton_coupon_0 through skeleton_coupon_9 stand in for
        // content, and no ad placement is shown while loading.
        SwiftlyHorizontalListViewState.Coupons(
            isSkeleton = true,
            headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
            adPlacementViewState = null,
            couponViewStates = (0 until 10).map { index ->
                SwiftlyVCouponCardViewState.Skeleton("skeleton_coupon_$index", couponStyle)
            }.toKmpList()
        )
    } else if (currentState.isCarouselEmpty(coupons)) {
        // Reached when the state has an emptyStateConfig whose browse-category button is disabled
        // and there are no coupons, so the carousel is left out entirely.
        null
    } else if (coupons.isEmpty()) {
        // Reached with no coupons when either no emptyStateConfig exists or its browse button is
        // enabled; for example, a config with showEmptyCarouselBrowseCategoryButton = true shows
        // this empty card with the browse button wired to onEmptyListAction.
        SwiftlyHorizontalListViewState.Empty(
            headlineViewState = currentState.createHeadline(stringProvider, showCarouselSkeleton, onViewAllClicked),
            adPlacementViewState = currentState.adPlacementViewState,
            buttonContent = SwiftlyButtonContent.Text(stringProvider.getString(Strings.coupons_carousel_empty_state_button)),
            buttonAction = onEmptyListAction
        )
    } else {
        SwiftlyHorizontalListViewState.Coupons(
            isSkeleton = false,
            headlineViewState = currentState.createHeadline(stringProvider, showCarouselSkeleton, onViewAllClicked),
            adPlacementViewState = currentState.adPlacementViewState,
            couponViewStates = coupons.toKmpList()
        )
    }
}

/**
 * True only when an emptyStateConfig is present, the given list is empty and the browse-category
 * button is turned off; a null config always gives false.
 */
internal fun CouponsListModelState.isCarouselEmpty(coupons: List<SwiftlyVCouponCardViewState>): Boolean {
    return emptyStateConfig?.let {
        coupons.isEmpty() && !it.showEmptyCarouselBrowseCategoryButton
    } ?: false
}

/**
 * Picks the headline variant from the display and fetch modes; the title count comes from the
 * state's own coupons property (0 when it is null), not from the list handed to the list builders.
 */
private fun CouponsListModelState.createHeadline(
    stringProvider: StringProvider,
    showHeaderSkeleton: Boolean,
    onHeadlineClicked: () -> Unit
): SwiftlyHeadlineViewState {
    val title = buildCouponsHeadline(stringProvider, coupons?.size ?: 0)
    return when (dataDisplayMode) {
        is CouponsListDataDisplayMode.Grid -> if (dataFetchMode is CouponsListDataFetchMode.ByIds) {
            SwiftlyHeadlineViewState.Simple(title = title, tapAction = { onHeadlineClicked() })
        } else {
            if (dataDisplayMode.showOrdering) {
                // The chip becomes a skeleton only when showHeaderSkeleton is true; both list
                // builders reach this call only after their skeleton branch was skipped, so from
                // them the chip is always Inactive.
                SwiftlyHeadlineViewState.WithFilterChip(
                    title = title,
                    chipState = if (showHeaderSkeleton) SwiftlyFilterChipViewState.Skeleton else SwiftlyFilterChipViewState.Inactive,
                    tapAction = { onHeadlineClicked() }
                )
            } else {
                SwiftlyHeadlineViewState.Simple(title = title, tapAction = { onHeadlineClicked() })
            }
        }

        is CouponsListDataDisplayMode.Carousel -> {
            SwiftlyHeadlineViewState.ViewAll(title = title, tapAction = { onHeadlineClicked() })
        }

        // A missing display mode falls back to a skeleton headline; neither list builder in this
        // file reaches it, since both return earlier for that case.
        null -> SwiftlyHeadlineViewState.Skeleton()
    }
}

private fun CouponsListModelState.buildCouponsHeadline(stringProvider: StringProvider, count: Int): String {
    // A custom headline title overrides every generated one, including the counted grid titles.
    customHeadlineTitle?.let { return it }
    // Only a ByState fetch mode carries a coupon state; any other fetch mode leaves couponsState
    // null and gets the all-coupons wording.
    val couponsState = (dataFetchMode as? CouponsListDataFetchMode.ByState)?.state
    return when (dataDisplayMode) {
        is CouponsListDataDisplayMode.Grid -> {
            when (couponsState) {
                // The count is passed twice, once to pick the plural form and once as the format
                // argument; for example, 3 unclaimed coupons selects the plural form of the
                // unclaimed headline filled with 3.
                null -> stringProvider.getQuantityStringWithArgs(Strings.all_coupons_grid_headline_with_count, count, count)
                CouponsListState.UNCLAIMED -> stringProvider.getQuantityStringWithArgs(Strings.unclaimed_coupons_grid_headline_with_count, count, count)
                CouponsListState.CLAIMED -> stringProvider.getQuantityStringWithArgs(Strings.clipped_coupons_grid_headline_with_count, count, count)
                CouponsListState.REDEEMED -> stringProvider.getQuantityStringWithArgs(Strings.redeemed_coupons_grid_headline_with_count, count, count)
            }
        }

        // Carousel and a not yet known display mode use the headline without a count
        is CouponsListDataDisplayMode.Carousel, null -> {
            when (couponsState) {
                null -> stringProvider.getString(Strings.all_coupons_grid_headline)
                CouponsListState.UNCLAIMED -> stringProvider.getString(Strings.unclaimed_coupons_grid_headline)
                CouponsListState.CLAIMED -> stringProvider.getString(Strings.clipped_coupons_grid_headline)
                CouponsListState.REDEEMED -> stringProvider.getString(Strings.redeemed_coupons_grid_headline)
            }
        }
    }
}

internal fun createVerticalCouponList(
    currentState: CouponsListModelState,
    showGridSkeleton: Boolean,
    couponStyle: SwiftlyVCouponCardStyle,
    coupons: List<SwiftlyVCouponCardViewState.Content>,
    stringProvider: StringProvider,
    onOrderingClicked: () -> Unit
): SwiftlyVerticalListViewState? {
    // Unlike the carousel, an empty grid is never hidden: the builder returns null only for a
    // non-grid mode, and otherwise shows four skeleton cards, an empty state or the coupons.
    return if (currentState.dataDisplayMode !is CouponsListDataDisplayMode.Grid) null else if (showGridSkeleton) {
        SwiftlyVerticalListViewState.Coupons(
            isSkeleton = true,
            headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
            couponsViewState = (0 until 4).map { index ->
                SwiftlyVCouponCardViewState.Skeleton("skeleton_coupon_$index", couponStyle)
            }.toKmpList(),
            couponStyle = couponStyle
        )
    } else if (coupons.isEmpty()) {
        // The state's configured grid empty state wins; without one, a default error icon with the
        // no-coupons text is shown.
        SwiftlyVerticalListViewState.Empty(
            headlineViewState = currentState.createHeadline(stringProvider, showGridSkeleton, onOrderingClicked),
            emptyViewState = currentState.emptyStateConfig?.gridEmptyStateViewState ?: SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Error,
                iconColor = SemanticColor.TextInputError,
                text = stringProvider.getString(Strings.coupons_container_no_coupons)
            )
        )
    } else {
        // The same couponStyle goes to the list as to the cards, matching the skeleton branch so
        // loaded and loading grids lay out alike.
        SwiftlyVerticalListViewState.Coupons(
            isSkeleton = false,
            headlineViewState = currentState.createHeadline(stringProvider, showGridSkeleton, onOrderingClicked),
            couponsViewState = coupons.toKmpList(),
            couponStyle = couponStyle
        )
    }
}
