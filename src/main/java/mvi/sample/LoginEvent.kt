/*
 * User actions passed to the view model's handleIntent. The field updates carry the new text, and
 * their internal constructors limit creation to this module.
 */
package mvi.sample

import app.events.EventMarker

sealed class LoginEvent : EventMarker {

    data class OnEmailUpdated internal constructor(
        internal val email: String
    ) : LoginEvent()

    data class OnPasswordUpdated internal constructor(
        internal val password: String
    ) : LoginEvent()

    data object OnLoginSelected : LoginEvent()

    data object OnErrorAcknowledged : LoginEvent()

    data object OnBackSelected : LoginEvent()

}
