/*
 * Turns a ChallengeDetailsModelState, plus a StringProvider for localized text, into the view
 * states the challenge details screen renders: the core challenge card, the activation button, the
 * sign-in or phone dialog, and success toasts. Each builder maps the current state and the
 * callbacks it is given to a new view state, and keeps no data of its own between calls. The
 * state's showDialog, challengeProgressStatus, challenge status and load state each select a
 * branch. Several builders return null when the state has nothing for them to build. The dialog
 * builder delegates to the smaller button factories and to the phone-dialog builder.
 */
package app.challenges.viewstate

import app.challenges.ui.getProgressFraction
import app.config.DialogButtonOptions
import app.resources.StringProvider
import app.util.persistentListOfNotNull
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ModalButtonRole
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAlertViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyFlagStyle
import com.caltano.platform.ui.componentCore.SwiftlyFlagViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarSizeType
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarTextPosition
import com.caltano.platform.ui.componentCore.SwiftlyProgressBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyStatusTagViewState
import com.caltano.platform.ui.componentCore.SwiftlyTextInputViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.loyalty.SwiftlyChallengeCoreViewState
import com.caltano.platform.ui.loyalty.challenges.model.ChallengeProgressStatus
import com.caltano.platform.ui.loyalty.common.ShownDialog

/**
 * Builds the "not now" button that comes first in every sign-in dialog layout. It has the CANCEL
 * role and is wired to the same dismiss callback as the dialog's close control.
 */
internal fun createCancelButton(
    stringProvider: StringProvider,
    onLoginDialogDismissed: () -> Unit,
): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.cancellation",
        text = stringProvider.getString(Strings.coupons_signin_dialog_not_now),
        onClick = onLoginDialogDismissed,
        role = ModalButtonRole.CANCEL,
    )

/**
 * Success toast for a challenge activation. It carries only a localized title and no action.
 */
internal fun createActivationSuccessAlert(stringProvider: StringProvider): SwiftlyAlertViewState =
    ToastAlertViewState.Success(
        stringProvider.getString(Strings.challenge_activation_alert_success_title),
    )

/**
 * Builds the text-input modal for adding or editing a phone number. The title depends on whether a
 * number is already known, and the input style depends on whether the last entry was flagged
 * invalid.
 */
internal fun ChallengeDetailsModelState.createPhoneDialog(
    stringProvider: StringProvider,
    onDismissDialog: () -> Unit,
): SwiftlyDialogViewState {
    // Only nullness decides the title. An empty string still counts as a known number and selects
    // the edit title, while null selects the add title.
    val dialogTitle =
        if (currentPhoneNumber != null) {
            stringProvider.getString(Strings.challenge_activation_edit_phone_dialog_title)
        } else {
            stringProvider.getString(Strings.challenge_activation_add_phone_dialog_title)
        }

    val ctaText = stringProvider.getString(Strings.challenge_activation_phone_dialog_cta)

    // When the number is flagged invalid, the error state keeps the current value in the field. In
    // both branches a null number becomes an empty field.
    val inputState =
        if (invalidPhoneNumber) {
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

    // The modal has no message line, and the confirmation button is passed only as its text. This
    // builder wires only closing, to onDismissDialog.
    return SwiftlyDialogViewState.ModalWithTextInput(
        title = dialogTitle,
        message = null,
        onCloseClicked = onDismissDialog,
        confirmationButton = ctaText,
        inputState = inputState,
    )
}

// Builds the dialog currently shown: the sign-in prompt (buttons depend on the configured options) or the phone input.
internal fun ChallengeDetailsModelState.createAnonymousSignInDialog(
    stringProvider: StringProvider,
    anonymousDialogButtonOptions: DialogButtonOptions,
    onSignUpDialogActionClicked: () -> Unit,
    onSignInDialogActionClicked: () -> Unit,
    onDismissDialog: () -> Unit,
): SwiftlyDialogViewState? {
    // The branch is chosen by showDialog: Auth picks one of the sign-in button layouts, Phone
    // delegates to the phone dialog, and null yields no dialog.
    return when (showDialog) {
        ShownDialog.Auth -> {
            // Each DialogButtonOptions value has its own branch and there is no else, so a new
            // option will not compile until it gets a layout. All five layouts use the same title,
            // have no message, put the cancel button first and close through onDismissDialog.
            when (anonymousDialogButtonOptions) {
                // Two buttons, cancel and sign-up, in a modal without an icon. The sign-in
                // callback is not used in this layout.
                DialogButtonOptions.SignUpOnly ->
                    SwiftlyDialogViewState.ModalNoIcon(
                        title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                        message = null,
                        buttons =
                            persistentListOfNotNull(
                                createCancelButton(stringProvider, onDismissDialog),
                                createSignUpButton(stringProvider, onSignUpDialogActionClicked),
                            ),
                        onCloseClicked = onDismissDialog,
                    )

                // One combined sign-up-or-sign-in button, whose click goes to
                // onSignUpDialogActionClicked. onSignInDialogActionClicked is not used in this
                // layout.
                DialogButtonOptions.SignUpAndSignInTogether ->
                    SwiftlyDialogViewState.ModalNoIcon(
                        title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                        message = null,
                        buttons =
                            persistentListOfNotNull(
                                createCancelButton(stringProvider, onDismissDialog),
                                createSignUpSignInButton(stringProvider, onSignUpDialogActionClicked),
                            ),
                        onCloseClicked = onDismissDialog,
                    )

                // Same buttons and callbacks as the combined layout above, but shown in a vertical
                // modal with the account icon.
                DialogButtonOptions.SignUpAndSignInTogetherWithIcon ->
                    SwiftlyDialogViewState.ModalWithIconVertical(
                        icon = SemanticIcon.Account,
                        title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                        message = null,
                        buttons =
                            persistentListOfNotNull(
                                createCancelButton(stringProvider, onDismissDialog),
                                createSignUpSignInButton(stringProvider, onSignUpDialogActionClicked),
                            ),
                        onCloseClicked = onDismissDialog,
                    )

                // The only layout with three buttons: cancel, sign-up and sign-in, each wired to
                // its own callback, in the vertical modal with the account icon.
                DialogButtonOptions.SignUpAndSignInSeparate ->
                    SwiftlyDialogViewState.ModalWithIconVertical(
                        icon = SemanticIcon.Account,
                        title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                        message = null,
                        buttons =
                            persistentListOfNotNull(
                                createCancelButton(stringProvider, onDismissDialog),
                                createSignUpButton(stringProvider, onSignUpDialogActionClicked),
                                createSignInButton(stringProvider, onSignInDialogActionClicked),
                            ),
                        onCloseClicked = onDismissDialog,
                    )

                // Cancel plus a sign-in button in a modal without an icon. The sign-up callback is
                // not used here.
                DialogButtonOptions.SignInOnly ->
                    SwiftlyDialogViewState.ModalNoIcon(
                        title = stringProvider.getString(Strings.coupons_signin_dialog_title),
                        message = null,
                        buttons =
                            persistentListOfNotNull(
                                createCancelButton(stringProvider, onDismissDialog),
                                createSignInButton(stringProvider, onSignInDialogActionClicked),
                            ),
                        onCloseClicked = onDismissDialog,
                    )
            }
        }
        // The phone dialog is built from this state's currentPhoneNumber and invalidPhoneNumber.
        // The sign-in callbacks and button options play no part in it.
        ShownDialog.Phone -> {
            createPhoneDialog(
                stringProvider = stringProvider,
                onDismissDialog = onDismissDialog,
            )
        }
        // A null showDialog means no dialog is open, so the function returns null.
        null -> {
            return null
        }
    }
}

/**
 * Success toast for a saved phone number. Like the activation toast, it holds only a localized
 * title.
 */
internal fun createPhoneUpdatedAlert(stringProvider: StringProvider): SwiftlyAlertViewState =
    ToastAlertViewState.Success(
        stringProvider.getString(Strings.challenge_phone_number_updated_success_title),
    )

/**
 * The sign-in, sign-up and combined buttons all use the CONFIRMATION role and differ only in id,
 * label and callback. Their ids are distinct strings, so the buttons in one dialog never share an
 * id.
 */
internal fun createSignInButton(
    stringProvider: StringProvider,
    onSignInDialogActionClicked: () -> Unit,
): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.signin",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signin),
        onClick = onSignInDialogActionClicked,
        role = ModalButtonRole.CONFIRMATION,
    )

/**
 * The combined button's label offers both actions, but the only callback it takes is the sign-up
 * one.
 */
internal fun createSignUpSignInButton(
    stringProvider: StringProvider,
    onSignUpDialogActionClicked: () -> Unit,
): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.signupsignin",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signup_or_signin),
        onClick = onSignUpDialogActionClicked,
        role = ModalButtonRole.CONFIRMATION,
    )

internal fun createSignUpButton(
    stringProvider: StringProvider,
    onSignUpDialogActionClicked: () -> Unit,
): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.signup",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signup),
        onClick = onSignUpDialogActionClicked,
        role = ModalButtonRole.CONFIRMATION,
    )

/**
 * Maps challengeProgressStatus to the activation call-to-action, varying its label, state and
 * width. Any status without a branch falls to else, which returns null so no button state is
 * built.
 */
internal fun ChallengeDetailsModelState.createActivationButton(
    stringProvider: StringProvider,
): SwiftlyButtonViewState? =
    when (challengeProgressStatus) {
        // An auth failure during activation gets the same active, full-width activate button as
        // Available. It does not get the error label used for ActivateError.
        ChallengeProgressStatus.Available, ChallengeProgressStatus.ActivateAuthError ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.challenges_activate_cta)),
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                state = SwiftlyButtonState.Active,
                width = SwiftlyButtonWidth.Fill,
            )

        // Disabled and Activating both use the inactive state and hug width. They differ only in
        // label: the activate text versus the activating text.
        ChallengeProgressStatus.Disabled ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.challenges_activate_cta)),
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                state = SwiftlyButtonState.Inactive,
                width = SwiftlyButtonWidth.Hug,
            )

        ChallengeProgressStatus.Activating ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.challenges_activating_cta)),
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                state = SwiftlyButtonState.Inactive,
                width = SwiftlyButtonWidth.Hug,
            )

        // A general activation failure shows the error label in the Failed state at full width.
        // Expired, below, also uses Failed but at hug width.
        ChallengeProgressStatus.ActivateError ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.challenges_activation_error_cta)),
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                state = SwiftlyButtonState.Failed,
                width = SwiftlyButtonWidth.Fill,
            )

        // Expired reuses the coupon "expired" label as its button text.
        ChallengeProgressStatus.Expired ->
            SwiftlyButtonViewState(
                content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.coupon_cta_expired)),
                style = SwiftlyButtonStyle.Primary,
                height = SwiftlyButtonHeight.Tall,
                state = SwiftlyButtonState.Failed,
                width = SwiftlyButtonWidth.Hug,
            )

        else -> null
    }

/**
 * Maps a challenge flag to its badge. Featured gets the featured coupon style and label, and
 * Unknown gets null, so the card is built without a flag. There is no else branch, so each new
 * ChallengeFlag value needs a case before this compiles.
 */
private fun createFlag(
    flag: ChallengeFlag,
    stringProvider: StringProvider,
) = when (flag) {
    ChallengeFlag.Featured ->
        SwiftlyFlagViewState(
            text = stringProvider.getString(Strings.coupon_flag_featured),
            style = SwiftlyFlagStyle.CouponFeatured,
            radiusConfiguration = SwiftlyFlagRadiusConfiguration.IxmeTor,
        )

    ChallengeFlag.Unknown -> null
}

/**
 * Chooses the core card view state. It returns a skeleton while loading and otherwise one Content
 * variant per handled challenge status. It returns null when there is no challenge or the status
 * has no variant here.
 */
internal fun ChallengeDetailsModelState.createChallengeCoreState(
    stringProvider: StringProvider,
): SwiftlyChallengeCoreViewState? {
    // A skeleton is shown while the challenge is still loading.
    val isLoading = commonState.dataLoadState is LoadState.Loading
    // The loading check comes first, so a skeleton is returned even if a challenge is already held
    // in the state.
    return if (isLoading) {
        SwiftlyChallengeCoreViewState.Skeleton()
    } else {
        // When not loading and challenge is null, let skips the block and the function returns
        // null.
        challenge?.let { challenge ->
            when (challenge.status) {
                // Completed and Activated are the only variants with a status tag and a progress
                // bar. The bar text passes progressDisplay, delimiter and totalDisplay to the
                // format string in that order. For example, values 3, "/" and 5 fill its first,
                // second and third arguments. The bar's fill comes from getProgressFraction, and
                // Completed also adds a check icon and a success label and message.
                ChallengeStatus.Completed ->
                    SwiftlyChallengeCoreViewState.Content.Complete(
                        id = challengeId,
                        imageSource =
                            SwiftlyImageSource.Remote(
                                urlString = challenge.imageDetailsUrl,
                                imageType = SwiftlyImageSource.ImageType.Generic,
                            ),
                        brandName = challenge.brandName,
                        challengeTitle = challenge.displayName,
                        challengeDescription = challenge.subtitle,
                        expirationText = challenge.endDateDisplay,
                        statusTag =
                            SwiftlyStatusTagViewState.Complete(
                                text = stringProvider.getString(Strings.challenges_tag_complete),
                            ),
                        progress =
                            SwiftlyProgressBarViewState(
                                currentProgressText =
                                    stringProvider.getFormattedString(
                                        Strings.challenges_progress_text,
                                        challenge.progress.progressDisplay,
                                        challenge.progress.delimiter,
                                        challenge.progress.totalDisplay,
                                    ),
                                progress = challenge.progress.getProgressFraction(),
                                sizeType = SwiftlyProgressBarSizeType.Thin,
                                textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
                            ),
                        subtitleIcon = SemanticIcon.Check,
                        subtitleLabel = stringProvider.getString(Strings.challenge_completed_success_title),
                        subtitleMessage = stringProvider.getString(Strings.challenge_completed_success_subtitle),
                        flag = createFlag(challenge.flag, stringProvider),
                    )

                // Before activation, the expiration line shows activationDaysRemainingText. A null
                // value becomes an empty string rather than falling back to endDateDisplay.
                ChallengeStatus.Available ->
                    SwiftlyChallengeCoreViewState.Content.NonActivated(
                        id = challengeId,
                        imageSource =
                            SwiftlyImageSource.Remote(
                                urlString = challenge.imageDetailsUrl,
                                imageType = SwiftlyImageSource.ImageType.Generic,
                            ),
                        brandName = challenge.brandName,
                        challengeTitle = challenge.displayName,
                        challengeDescription = challenge.subtitle,
                        expirationText = challenge.activationDaysRemainingText.orEmpty(),
                        flag = createFlag(challenge.flag, stringProvider),
                    )

                // Disabled and Expired carry the same fields: the end date as expiration text, the
                // flag, and no tag or progress. They differ only in the Content variant chosen.
                ChallengeStatus.Disabled ->
                    SwiftlyChallengeCoreViewState.Content.Disabled(
                        id = challengeId,
                        imageSource =
                            SwiftlyImageSource.Remote(
                                urlString = challenge.imageDetailsUrl,
                                imageType = SwiftlyImageSource.ImageType.Generic,
                            ),
                        brandName = challenge.brandName,
                        challengeTitle = challenge.displayName,
                        challengeDescription = challenge.subtitle,
                        expirationText = challenge.endDateDisplay,
                        flag = createFlag(challenge.flag, stringProvider),
                    )

                // Expired builds the same fields as Disabled above, so a change to either card's
                // content usually needs the same change in the other.
                ChallengeStatus.Expired ->
                    SwiftlyChallengeCoreViewState.Content.Expired(
                        id = challengeId,
                        imageSource =
                            SwiftlyImageSource.Remote(
                                urlString = challenge.imageDetailsUrl,
                                imageType = SwiftlyImageSource.ImageType.Generic,
                            ),
                        brandName = challenge.brandName,
                        challengeTitle = challenge.displayName,
                        challengeDescription = challenge.subtitle,
                        expirationText = challenge.endDateDisplay,
                        flag = createFlag(challenge.flag, stringProvider),
                    )

                // The active card passes the end date through a prefix format string, while the
                // Completed, Disabled and Expired variants use endDateDisplay as is. It is also
                // tagged active and shows the same progress bar as Completed.
                ChallengeStatus.Activated ->
                    SwiftlyChallengeCoreViewState.Content.Active(
                        id = challengeId,
                        imageSource =
                            SwiftlyImageSource.Remote(
                                urlString = challenge.imageDetailsUrl,
                                imageType = SwiftlyImageSource.ImageType.Generic,
                            ),
                        brandName = challenge.brandName,
                        challengeTitle = challenge.displayName,
                        challengeDescription = challenge.subtitle,
                        expirationText =
                            stringProvider.getFormattedString(
                                Strings.challenge_core_activated_end_date_prefix,
                                challenge.endDateDisplay,
                            ),
                        statusTag =
                            SwiftlyStatusTagViewState.Active(
                                text = stringProvider.getString(Strings.challenges_tag_active),
                            ),
                        progress =
                            SwiftlyProgressBarViewState(
                                currentProgressText =
                                    stringProvider.getFormattedString(
                                        Strings.challenges_progress_text,
                                        challenge.progress.progressDisplay,
                                        challenge.progress.delimiter,
                                        challenge.progress.totalDisplay,
                                    ),
                                progress = challenge.progress.getProgressFraction(),
                                sizeType = SwiftlyProgressBarSizeType.Thin,
                                textPosition = SwiftlyProgressBarTextPosition.TopTrailing,
                            ),
                        flag = createFlag(challenge.flag, stringProvider),
                    )

                else -> null
            }
        }
    }
}
