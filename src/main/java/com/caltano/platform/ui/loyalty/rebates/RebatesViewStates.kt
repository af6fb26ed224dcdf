/*
 * Builds the rebates screen's view states from a RebatesListModelState: a horizontal carousel or a
 * vertical grid of coupon cards, a phone-number entry dialog and a sign-in dialog. The carousel
 * and grid builders each return null unless the state's dataDisplayMode is their own mode. When it
 * matches, they check loading first and then pick a skeleton, empty or populated variant. Both use
 * createRebatesHeadline, which puts the coupon count into the title and adds a view-all tap only
 * when a callback is given. The sign-in dialog picks its layout and buttons from
 * DialogButtonOptions using the private button factories, and every layout lists the cancel button
 * first.
 */
package com.caltano.platform.ui.loyalty.rebates

import app.config.DialogButtonOptions
import app.resources.StringProvider
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ModalButtonRole
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardStyle
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kmp.kmpListOf
import kmp.toKmpList
import loyalty.progress.RebatesListModelState

/**
 * Returns the carousel, or null when the display mode is not Carousel or when the empty-state
 * config hides the carousel. The two callbacks are wired into the view-all headline and the
 * empty-state button.
 */
internal fun createCarouselViewState(
    currentState: RebatesListModelState,
    stringProvider: StringProvider,
    rebates: List<SwiftlyVCouponCardViewState.Content>,
    isLoading: Boolean,
    couponStyle: SwiftlyVCouponCardStyle,
    onViewAllClicked: () -> Unit,
    onEmptyListAction: () -> Unit,
): SwiftlyHorizontalListViewState? {
    // Checked before loading, so a state in any other display mode yields null here even while
    // data is still loading.
    return if (currentState.dataDisplayMode is RebatesListDataDisplayMode.Carousel) {
        when {
            isLoading -> {
                val headline: SwiftlyHeadlineViewState = SwiftlyHeadlineViewState.Skeleton()
                val rebates: KmpList<SwiftlyVCouponCardViewState> = buildList {
                    // Ten placeholder cards with ids skeleton_coupon_0 through skeleton_coupon_9,
                    // so each placeholder has its own id within the list.
                    repeat(10) {
                        add(SwiftlyVCouponCardViewState.Skeleton(id = "skeleton_coupon_$it", style = couponStyle))
                    }
                }.toKmpList()

                SwiftlyHorizontalListViewState.Coupons(
                    headlineViewState = headline,
                    isSkeleton = true,
                    adPlacementViewState = null,
                    couponViewStates = rebates,
                )
            }
            // Must come before the plain empty check. With no rebates and a config whose
            // showEmptyCarouselBrowseCategoryButton is false, the carousel disappears (null). With
            // no config, the next branch still shows an empty carousel with its button.
            currentState.isEmptyCarouselState(rebates) -> null
            rebates.isEmpty() -> {
                // The empty carousel keeps its headline, with a count of 0, and the ad placement,
                // and offers a text button that runs onEmptyListAction.
                SwiftlyHorizontalListViewState.Empty(
                    headlineViewState = currentState.createRebatesHeadline(
                        stringProvider = stringProvider,
                        isLoading = isLoading,
                        count = rebates.size,
                        onViewAllClicked = onViewAllClicked,
                    ),
                    adPlacementViewState = currentState.adPlacementViewState,
                    buttonContent = SwiftlyButtonContent.Text(stringProvider.getString(Strings.coupons_carousel_empty_state_button)),
                    buttonAction = onEmptyListAction,
                )
            }
            else -> {
                // In the populated carousel the headline gets a view-all tap, since
                // onViewAllClicked is passed here. For example, three rebates give a title
                // formatted with 3.
                SwiftlyHorizontalListViewState.Coupons(
                    couponViewStates = rebates.toKmpList(),
                    headlineViewState = currentState.createRebatesHeadline(
                        stringProvider = stringProvider,
                        isLoading = isLoading,
                        count = rebates.size,
                        onViewAllClicked = onViewAllClicked,
                    ),
                    isSkeleton = false,
                    adPlacementViewState = currentState.adPlacementViewState,
                )
            }
        }
    } else {
        null
    }
}

// True when there are no coupons and the config hides the browse-category button, so no carousel is shown.
internal fun RebatesListModelState.isEmptyCarouselState(
    coupons: List<SwiftlyVCouponCardViewState>,
) = emptyStateConfig?.let { !it.showEmptyCarouselBrowseCategoryButton && coupons.isEmpty() } ?: false

/**
 * Grid counterpart of createCarouselViewState. It takes no empty-state action, and its headline
 * never has a view-all tap because null is passed as the callback.
 */
internal fun createGridViewState(
    currentState: RebatesListModelState,
    isLoading: Boolean,
    couponStyle: SwiftlyVCouponCardStyle,
    rebates: List<SwiftlyVCouponCardViewState.Content>,
    stringProvider: StringProvider,
): SwiftlyVerticalListViewState? {
    return if (currentState.dataDisplayMode is RebatesListDataDisplayMode.Grid) {
        if (isLoading) {
            SwiftlyVerticalListViewState.Coupons(
                headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
                couponsViewState = buildList {
                    // Four skeleton cards while loading, fewer than the carousel's ten, using the
                    // same id pattern.
                    repeat(4) {
                        add(SwiftlyVCouponCardViewState.Skeleton(id = "skeleton_coupon_$it", style = couponStyle))
                    }
                }.toKmpList(),
                couponStyle = couponStyle,
                isSkeleton = true,
            )
        } else {
            if (rebates.isEmpty()) {
                // True only when the list is fetched by state and that state is REDEEMED. Any
                // other fetch mode, including one that is not ByState, selects the general empty
                // text.
                val disableRippleEffect = (currentState.dataFetchMode as? RebatesListDataFetchMode.ByState)?.state == RebatesListState.REDEEMED
                val emptyStateText = if (disableRippleEffect) {
                    stringProvider.getString(Strings.reedemed_rebates_empty_state)
                } else {
                    stringProvider.getString(Strings.rebates_empty_state)
                }
                // A gridEmptyStateViewState from the config replaces the built-in basket view
                // entirely. The redeemed or general text chosen above only appears when the config
                // is null or its grid view state is null.
                SwiftlyVerticalListViewState.Empty(
                    headlineViewState = currentState.createRebatesHeadline(
                        stringProvider = stringProvider,
                        isLoading = isLoading,
                        count = rebates.size,
                        onViewAllClicked = null,
                    ),
                    emptyViewState =
                    currentState.emptyStateConfig?.gridEmptyStateViewState ?: SwiftlyEmptyStateViewState(
                        icon = SemanticIcon.Basket,
                        iconColor = SemanticColor.TextInputError,
                        text = emptyStateText,
                    ),
                )
            } else {
                // The headline count is the number of rebates shown. For example, 12 cards give a
                // title formatted with 12.
                SwiftlyVerticalListViewState.Coupons(
                    headlineViewState = currentState.createRebatesHeadline(
                        stringProvider = stringProvider,
                        isLoading = isLoading,
                        count = rebates.size,
                        onViewAllClicked = null,
                    ),
                    couponsViewState = rebates.toKmpList(),
                    couponStyle = couponStyle,
                    isSkeleton = false,
                )
            }
        }
    } else {
        null
    }
}

/**
 * Builds the add-phone dialog from the model state. The field value comes from currentPhoneNumber,
 * with null shown as an empty field, and invalidPhoneNumber decides between the error input and
 * the normal input.
 */
internal fun RebatesListModelState.createPhoneInputDialog(
    stringProvider: StringProvider,
    onDismissDialog: () -> Unit,
) = SwiftlyDialogViewState.ModalWithTextInput(
    title = stringProvider.getString(Strings.coupon_activation_add_phone_dialog_title),
    message = null,
    confirmationButton = stringProvider.getString(Strings.coupon_activation_phone_dialog_cta),
    onCloseClicked = onDismissDialog,
    inputState = currentPhoneNumber.orEmpty().let { phoneNumber ->
        if (invalidPhoneNumber) {
            // The error variant keeps the typed value so it can be corrected, and shows the
            // invalid-number message where the default variant shows its label.
            SwiftlyTextInputViewState.Error(
                errorMessage = stringProvider.getString(Strings.coupon_phone_invalid_number_error),
                value = phoneNumber,
            )
        } else {
            SwiftlyTextInputViewState.Default(
                label = stringProvider.getString(Strings.coupon_activation_phone_dialog_input_label),
                value = phoneNumber,
            )
        }
    },
)

/**
 * Returns null when showDialog is false. Otherwise it builds one modal per DialogButtonOptions
 * value, and each modal runs onLoginDialogDismissed from both its close control and its cancel
 * button.
 */
internal fun createSignInDialog(
    showDialog: Boolean,
    anonymousDialogButtonOptions: DialogButtonOptions,
    stringProvider: StringProvider,
    onLoginDialogDismissed: () -> Unit,
    onSignUpDialogActionClicked: () -> Unit,
    onSignInDialogActionClicked: () -> Unit,
): SwiftlyDialogViewState? {
    return if (showDialog) {
        // The icon variants use ModalWithIconVertical with the account icon, and the others use
        // ModalNoIcon. All of them share the same title and have no message.
        when (anonymousDialogButtonOptions) {
            DialogButtonOptions.SignInOnly ->
                SwiftlyDialogViewState.ModalNoIcon(
                    title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                    message = null,
                    buttons = kmpListOf(
                        createCancelButton(stringProvider, onLoginDialogDismissed),
                        createSignInButton(stringProvider, onSignInDialogActionClicked),
                    ),
                    onCloseClicked = onLoginDialogDismissed,
                )
            // The only layout with three buttons: cancel, then sign-up, then sign-in, each with
            // its own callback.
            DialogButtonOptions.SignUpAndSignInSeparate ->
                SwiftlyDialogViewState.ModalWithIconVertical(
                    icon = SemanticIcon.Account,
                    title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                    message = null,
                    buttons = kmpListOf(
                        createCancelButton(stringProvider, onLoginDialogDismissed),
                        createSignUpButton(stringProvider, onSignUpDialogActionClicked),
                        createSignInButton(stringProvider, onSignInDialogActionClicked),
                    ),
                    onCloseClicked = onLoginDialogDismissed,
                )
            // A single combined confirmation button is wired to onSignUpDialogActionClicked. The
            // WithIcon branch below uses the same buttons and differs only in layout and icon.
            DialogButtonOptions.SignUpAndSignInTogether ->
                SwiftlyDialogViewState.ModalNoIcon(
                    title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                    message = null,
                    buttons = kmpListOf(
                        createCancelButton(stringProvider, onLoginDialogDismissed),
                        createSignUpOrSignInButton(stringProvider, onSignUpDialogActionClicked),
                    ),
                    onCloseClicked = onLoginDialogDismissed,
                )
            DialogButtonOptions.SignUpAndSignInTogetherWithIcon ->
                SwiftlyDialogViewState.ModalWithIconVertical(
                    icon = SemanticIcon.Account,
                    title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                    message = null,
                    buttons = kmpListOf(
                        createCancelButton(stringProvider, onLoginDialogDismissed),
                        createSignUpOrSignInButton(stringProvider, onSignUpDialogActionClicked),
                    ),
                    onCloseClicked = onLoginDialogDismissed,
                )
            // Same layout as SignInOnly, but its confirmation button runs the sign-up callback.
            DialogButtonOptions.SignUpOnly ->
                SwiftlyDialogViewState.ModalNoIcon(
                    title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                    message = null,
                    buttons = kmpListOf(
                        createCancelButton(stringProvider, onLoginDialogDismissed),
                        createSignUpButton(stringProvider, onSignUpDialogActionClicked),
                    ),
                    onCloseClicked = onLoginDialogDismissed,
                )
        }
    } else {
        null
    }
}

/**
 * Fixed ids tell the button kinds apart. This is the only button with role CANCEL; the other
 * factories all use CONFIRMATION.
 */
private fun createCancelButton(stringProvider: StringProvider, onClick: () -> Unit) =
    ModalButtonViewState(
        id = "ModalButtonViewState.cancellation",
        text = stringProvider.getString(Strings.coupons_signin_dialog_not_now),
        role = ModalButtonRole.CANCEL,
        onClick = onClick,
    )

/**
 * The sign-in confirmation, used by SignInOnly and by the separate sign-up and sign-in layout,
 * where it comes last.
 */
private fun createSignInButton(stringProvider: StringProvider, onClick: () -> Unit) =
    ModalButtonViewState(
        id = "ModalButtonViewState.signin",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signin),
        role = ModalButtonRole.CONFIRMATION,
        onClick = onClick,
    )

/**
 * The sign-up confirmation, used by SignUpOnly and by the separate layout, where it comes before
 * sign-in.
 */
private fun createSignUpButton(stringProvider: StringProvider, onClick: () -> Unit) =
    ModalButtonViewState(
        id = "ModalButtonViewState.signup",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signup),
        role = ModalButtonRole.CONFIRMATION,
        onClick = onClick,
    )

private fun createSignUpOrSignInButton(stringProvider: StringProvider, onClick: () -> Unit) =
    ModalButtonViewState(
        id = "ModalButtonViewState.signupsignin",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signup_or_signin),
        role = ModalButtonRole.CONFIRMATION,
        onClick = onClick,
    )

/**
 * Headline shared by the carousel and the grid. The order of the branches matters: loading wins
 * over everything, then a non-null callback gives a ViewAll headline, and otherwise the title is
 * plain.
 */
private fun RebatesListModelState.createRebatesHeadline(
    stringProvider: StringProvider,
    count: Int,
    isLoading: Boolean,
    onViewAllClicked: (() -> Unit)?,
) = when {
    // A skeleton headline shows no title, so the count is ignored while loading.
    isLoading -> SwiftlyHeadlineViewState.Skeleton()
    // Both non-skeleton headlines format the same string with count. The lambda calls
    // onViewAllClicked directly, which the null check in this branch allows.
    onViewAllClicked != null -> SwiftlyHeadlineViewState.ViewAll(
        title = stringProvider.getFormattedString(Strings.all_rebates_grid_headline_with_count, count),
        tapAction = { onViewAllClicked.invoke() },
    )
    else -> SwiftlyHeadlineViewState.Simple(title = stringProvider.getFormattedString(Strings.all_rebates_grid_headline_with_count, count))
}
