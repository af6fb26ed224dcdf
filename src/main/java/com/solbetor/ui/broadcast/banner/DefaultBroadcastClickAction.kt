package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast
import kotlin.jvm.functions.Function1 as BooleanCallback

/**
 * No-op handler used until refreshBanner installs the real click handler.
 */
internal object DefaultBroadcastClickAction : BooleanCallback<Broadcast, Unit> {
    override fun invoke(broadcast: Broadcast) {

    }
}
