package com.solbetor.mobile.parking.search.mylocationButton

/** The my-location button as its presenter drives it. */
interface MyLocationDelegate {
    fun setVisibility(canAccessLocationServices: Boolean)
    fun slideBy(cardviewHeight: Int)
    fun slideBack()
    fun releaseHelper()
}
