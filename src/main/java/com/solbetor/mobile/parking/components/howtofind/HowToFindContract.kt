package com.solbetor.mobile.parking.components.howtofind

/** A pass's "how to find it" section: the garage's directions text and photos. */
interface HowToFindContract {
    fun hide()
    fun setHowToFindText(howToFindText: String)
    fun addThumbnail(thumbnailUrl: String)
    fun cleanUp()
}
