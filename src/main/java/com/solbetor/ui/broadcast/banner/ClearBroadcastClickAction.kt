package com.solbetor.ui.broadcast.banner

import com.solbetor.mobile.common.entities.Broadcast
import kotlin.jvm.functions.Function1 as BooleanCallback

internal object ClearBroadcastClickAction : BooleanCallback<Broadcast, Unit> {
    override fun invoke(broadcast: Broadcast) {

    }
}
