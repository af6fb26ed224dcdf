/*
 * Groups settings for signed-out users: a narrative count, plus which sign-up and sign-in buttons
 * dialogs and screens show.
 */
package app.config

data class AnonymousStateConfig(
    val narrativeCount: Int = 0,
    val anonymousDialogButtonOptions: DialogButtonOptions = DialogButtonOptions.SignUpAndSignInSeparate,
    val anonymousScreenButtonOptions: ScreenButtonOptions = ScreenButtonOptions.SignUpAndSignIn,
)
