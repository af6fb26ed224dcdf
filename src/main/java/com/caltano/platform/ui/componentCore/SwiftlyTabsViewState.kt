/*
 * Holds a tab bar's state: the tabs to show, the selected index, a skeleton flag and a tap
 * callback that receives an Int.
 */
package com.caltano.platform.ui.componentCore

public data class SwiftlyTabsViewState(
    override val id: String = "",
    val availableTabs: List<TabInfo>,
    val selectedTabIndex: Int,
    val skeleton: Boolean = false,
    val onTap: (Int) -> Unit = {}
): Identifiable {
    public companion object {
    }
    // Its id is an Int, unlike the outer String id.
    public data class TabInfo(
        val id: Int,
        val name: String,
    ) {
        public companion object {
        }
    }
}
