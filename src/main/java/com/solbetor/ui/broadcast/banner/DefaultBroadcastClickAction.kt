/*
 * A no-op click action used until refreshBanner installs the real handler.
 */
package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast
import kotlin.jvm.functions.Function1

internal object DefaultBroadcastClickAction : Function1<Broadcast, Unit> {
    override fun invoke(broadcast: Broadcast) {

    }
}
