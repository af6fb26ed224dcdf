package com.solbetor.mobile.main.ui.mycar

/** The My Car tab's pager, as its presenter drives it. */
interface TabDelegate {
    fun selectTab(position: Int)
    fun refreshTab(position: Int)
}
