package debuglog

import gbis.gbandroid.R

/** The debug screen's menus. */
object ResourceMenus {
    @JvmField
    val debugMenu = R.menu.pilgrim_debug_menu
}
