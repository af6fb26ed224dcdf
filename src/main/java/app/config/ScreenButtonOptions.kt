/*
 * Lists the three button choices a signed-out screen can offer.
 */
package app.config

sealed class ScreenButtonOptions {
    data object SignUpOnly : ScreenButtonOptions()
    data object SignInOnly : ScreenButtonOptions()
    data object SignUpAndSignIn : ScreenButtonOptions()
}
