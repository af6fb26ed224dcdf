package com.solbetor.mobile.main.ui.bottombar

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation

/** The screen that holds the bottom bar; null while it has none. */
interface BottomNavigationBar {
    val navigation: AHBottomNavigation?
}
