package unnamed

import gbis.gbandroid.R

/** The bottom bar's tab titles. */
object BottomBarTitles {
    val HOME = R.string.start_tab_home
    val FIND_GAS = R.string.start_tab_find_gas
    val WIN = R.string.start_tab_win
    val SAVINGS = R.string.start_tab_savings
    val DRIVING = R.string.start_tab_garage
    val DRIVING_AU = R.string.start_tab_driving_au
}

/** The bottom bar's tab icons. */
object BottomBarIcons {
    val HOME = R.drawable.start_tab_icon
    val FIND_GAS = R.drawable.start_tab_icon
    val WIN = R.drawable.start_tab_icon
    val SAVINGS = R.drawable.start_tab_icon
    val DRIVING = R.drawable.start_tab_icon
}

/** The bottom bar's tab colours. */
object BottomBarColors {
    val DEFAULT = R.color.start_tab_color
}
