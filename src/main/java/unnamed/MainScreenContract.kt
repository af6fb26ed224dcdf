package unnamed

/** What the main screen's presenter answers about the screen's content. */
interface MainScreenContract {
    /** Whether the main screen shows something other than its init content. */
    fun isNotInitialContent(): Boolean
}
