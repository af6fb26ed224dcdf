package mvi.sample

/** A login field as the view shows it: its text. */
sealed class LoginFieldState {
    data class Value(val value: String) : LoginFieldState()
}
