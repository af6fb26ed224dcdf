/*
 * Callbacks the tab router uses to switch the main screen's tab or run a search. The garage,
 * savings and win variants take the tag of the screen to show first.
 */
package com.solbetor.mobile.main.managers.tabroutingmanager

import com.solbetor.mobile.common.entities.SearchTrigger

/** The main screen as the tab router drives it. */
interface MainDelegate {
    fun showHomeTab()
    fun showFindGasTab()
    fun showFindGasList()
    fun showFavorites()
    fun showFavoritesUnavailable()
    fun showMapTab()
    fun showSearch(animate: Boolean)
    fun showGarageTab()
    fun showGarageTabAt(firstVisibleTag: String)
    fun showSavingsTabAt(firstVisibleTag: String)
    fun showWinTabAt(firstVisibleTag: String?)
    fun searchFor(searchTerm: String, searchTrigger: SearchTrigger)
}
