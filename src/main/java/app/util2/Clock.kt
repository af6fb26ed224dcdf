package app.util2

/** Session-bound state that is dropped when the user's authentication is cleared. */
interface Clock {
    fun clear()
}
