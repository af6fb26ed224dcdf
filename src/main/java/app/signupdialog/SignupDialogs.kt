/*
 * Builds the sign-up prompt modal, or null when it should not show. Its buttons come from two
 * private builders that take their text from the string provider.
 */
package app.signupdialog

import app.resources.StringProvider
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.ModalButtonRole
import com.caltano.platform.ui.componentCore.ModalButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import kmp.kmpListOf

fun signupDialog(
    displaySignupDialog: Boolean,
    stringProvider: StringProvider,
    onLoginDialogDismissed: () -> Unit,
    onSignUpDialogActionClicked: () -> Unit
): SwiftlyDialogViewState? {
    // The flag alone decides, and false gives null so callers can hide the dialog.
    return if (displaySignupDialog) {
        // Cancel comes before sign-up, and the close control reuses the dismiss callback, so
        // closing and cancelling run the same action.
        SwiftlyDialogViewState.ModalNoIcon(
            title = stringProvider.getString(Strings.cart_signup_dialog_title),
            message = null,
            buttons = kmpListOf(
                cancelButton(stringProvider, onLoginDialogDismissed),
                signupButton(stringProvider, onSignUpDialogActionClicked)
            ),
            onCloseClicked = onLoginDialogDismissed
        )
    } else {
        null
    }
}

/**
 * Uses a fixed id and the CANCEL role, and passes the handler through as given.
 */
private fun cancelButton(stringProvider: StringProvider, onClick: () -> Unit): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.cancellation",
        text = stringProvider.getString(Strings.cart_signup_dialog_not_now),
        onClick = onClick,
        role = ModalButtonRole.CANCEL
    )

/**
 * Has the same shape as the cancel button, but with the CONFIRMATION role and sign-up text.
 */
private fun signupButton(stringProvider: StringProvider, onClick: () -> Unit): ModalButtonViewState =
    ModalButtonViewState(
        id = "ModalButtonViewState.signupsignin",
        text = stringProvider.getString(Strings.coupons_signin_dialog_signup_or_signin),
        onClick = onClick,
        role = ModalButtonRole.CONFIRMATION,
    )
