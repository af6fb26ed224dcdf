package com.solbetor.mobile.savings.components.offersheader

/** The offers' title, or the online / nearby chooser with the kind selected. */
interface OffersHeaderViewDelegate {
    fun showStaticTitle()
    fun showChooser()
    fun setOnlineSelected()
    fun setNearbySelected()
}
