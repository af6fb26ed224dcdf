package com.solbetor.mobile.common.di

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.utils.DateParser
import javax.inject.Inject

/** The rules of the stored broadcast: whether it still shows, and whether its modal opens by itself. */
class BroadcastUtils @Inject constructor() {
    /** Active and not past its expiry date (one without a readable date does not expire). */
    fun isValid(broadcast: Broadcast): Boolean =
        broadcast.isActive && DateParser.parse(broadcast.expiryDate)?.let { it.time > System.currentTimeMillis() } != false

    /** Its modal opens once per broadcast. */
    fun shouldShowModal(broadcast: Broadcast, dataManagerDelegate: DataManagerDelegate) =
        !dataManagerDelegate.isBroadcastModalShown(broadcast.id)
}
