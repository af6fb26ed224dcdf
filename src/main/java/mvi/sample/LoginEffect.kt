/*
 * One-off results the login view model sends outward: success carrying the entered email, or
 * cancellation.
 */
package mvi.sample

import app.events.ExternalEvent

sealed class LoginEffect: ExternalEvent {
    /**
     * The sign-in flow was successful.
     */
    data class DidLoginSucceed(
        val user: String,
    ) : LoginEffect()

    data object DidCancelLogin : LoginEffect()
}
