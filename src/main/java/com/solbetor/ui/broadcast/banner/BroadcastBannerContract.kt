package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast

/** The broadcast banner as its presenter drives it. */
interface BroadcastBannerContract {
    fun hide()
    fun show(broadcast: Broadcast, shouldAnimate: Boolean)
    fun launchBroadcast(storedBroadcast: Broadcast?)
}
