package com.solbetor.ui.broadcast

import com.solbetor.mobile.analytics.events.BroadcastOpenedEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.Broadcast
import unnamed.AnalyticsSource

/** Reports that a broadcast was shown, with its id, type and banner text. */
object BroadcastTracker {
    @JvmStatic
    fun trackViewed(broadcast: Broadcast, source: AnalyticsSource) = ServiceLocator.get().analyticsDelegate.logEvent(
        BroadcastOpenedEvent(source, null, broadcast.id, broadcast.broadcastType.toString(), broadcast.banner?.text.orEmpty())
    )
}
