/*
 * Lists the five button layouts a signed-out dialog can offer; AnonymousStateConfig picks
 * SignUpAndSignInSeparate unless told otherwise.
 */
package app.config

sealed class DialogButtonOptions {
    data object SignUpOnly : DialogButtonOptions()
    data object SignInOnly : DialogButtonOptions()
    data object SignUpAndSignInSeparate : DialogButtonOptions()
    data object SignUpAndSignInTogether : DialogButtonOptions()
    data object SignUpAndSignInTogetherWithIcon : DialogButtonOptions()
}
