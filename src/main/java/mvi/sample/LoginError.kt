/*
 * Validation and sign-in failures, each a singleton holding the message that the view model shows
 * as the screen's error.
 */
package mvi.sample

sealed class LoginError(
    val message: String
) {
    data object ShortPassword : LoginError(
        "Password must be greater than 3 characters"
    )

    data object InvalidEmail : LoginError(
        "Invalid email"
    )

    data object InvalidCredentials : LoginError(
        "Invalid username or password"
    )
}
