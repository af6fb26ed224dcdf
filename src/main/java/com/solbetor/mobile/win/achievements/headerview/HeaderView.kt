package com.solbetor.mobile.win.achievements.headerview

/** A group's header in the achievements grid. */
interface HeaderView {
    fun setHeaderText(headerText: String)
}
