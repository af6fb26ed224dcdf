/*
 * Declares the search bar operations used by StationSearchBarPresenter: reading the resting label
 * and cursor, toggling editing, the cancel button and the keyboard, and setting the text.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchbar

/** The picker's search bar, as [StationSearchBarPresenter] drives it. */
interface SearchBarContract {
    fun getCurrentLocationText(): String
    fun getCursorPosition(): Int
    fun disableSearchEdit()
    fun enableSearchEdit()
    fun hideCancelButton()
    fun hideCancelButtonAnimated()
    fun hideKeyboard()
    /**
     * The presenter passes -1 when it is not editing and query.length while editing, which puts
     * the cursor after the typed text.
     */
    fun setSearchText(searchText: String?, cursorPosition: Int)
    fun showCancelButton()
    fun showCancelButtonAnimated()
    fun showKeyboard()
}
