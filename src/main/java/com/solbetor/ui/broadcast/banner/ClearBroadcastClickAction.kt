/*
 * A no-op click action installed on destroy, so later broadcast clicks do nothing.
 */
package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast
import kotlin.jvm.functions.Function1

internal object ClearBroadcastClickAction : Function1<Broadcast, Unit> {
    override fun invoke(broadcast: Broadcast) {

    }
}
