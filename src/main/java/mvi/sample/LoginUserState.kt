package mvi.sample

/** What the view tells the user: an error's message. */
sealed class LoginUserState {
    data class Error(val message: String) : LoginUserState()
}
