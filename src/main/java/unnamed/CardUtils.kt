package unnamed

/** Home cards' analytics values. */
object CardUtils {
    /** The user's state: "Logged_In" or "Logged_Out". */
    @JvmStatic
    fun format(loggedIn: Boolean) = if (loggedIn) "Logged_In" else "Logged_Out"
}
