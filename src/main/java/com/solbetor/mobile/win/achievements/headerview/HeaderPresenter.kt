package com.solbetor.mobile.win.achievements.headerview

/** A group's header: shows the group's title. */
class HeaderPresenter(private val view: HeaderView) {
    fun setHeaderText(headerText: String) = view.setHeaderText(headerText)
}
