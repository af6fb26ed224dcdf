package unnamed

import com.solbetor.mobile.common.DataManagerDelegate

/** What a home card's analytics say of where it is and who sees it: the home screen, the user signed in or out. */
class Formatter {
    fun getScreenName() = "Home"

    fun getUserState(preferences: DataManagerDelegate?) = preferences?.isLoggedIn == true
}
