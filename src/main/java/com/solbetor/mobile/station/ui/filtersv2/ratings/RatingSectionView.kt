/*
 * Lets a presenter select or unselect each of the two-, three- and four-star buttons on its own.
 */
package com.solbetor.mobile.station.ui.filtersv2.ratings

/** The rating section's three buttons. */
interface RatingSectionView {
    fun selectTwoStarButton()
    fun selectThreeStarButton()
    fun selectFourStarButton()
    fun unselectTwoStarButton()
    fun unselectThreeStarButton()
    fun unselectFourStarButton()
}
