package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast

/** Opens a broadcast the banner was tapped for (or whose modal opens by itself). */
fun interface BroadcastClickDelegate {
    fun handleBroadcastClick(broadcast: Broadcast)
}
