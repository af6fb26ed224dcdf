package com.solbetor.mobile.main.ui.drawer

import com.solbetor.mobile.common.DataManagerDelegate

/** Shows the drawer's coach mark for the member's state once, the first time the drawer opens in that state. */
class NavigationDrawerCoachMarkManager(private val dataManagerDelegate: DataManagerDelegate, private val show: (CoachMarkType) -> Unit) {
    fun onDrawerOpened() {
        val type = if (dataManagerDelegate.isLoggedIn()) CoachMarkType.LOGGED_IN_PWGB else CoachMarkType.NON_LOGGED_IN
        if (dataManagerDelegate.shouldShowCoachmark(type.ordinal)) {
            dataManagerDelegate.setCoachmarkShown(type.ordinal)
            show(type)
        }
    }

    fun onDrawerClosed() = Unit
}
