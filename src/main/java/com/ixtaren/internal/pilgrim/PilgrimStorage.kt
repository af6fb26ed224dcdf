package com.ixtaren.internal.pilgrim

import com.ixtaren.api.types.events.PilgrimEvent

/**
 * Where the SDK keeps the events it has not sent yet.
 */
internal interface PilgrimStorage {
    fun pendingEvents(): MutableList<PilgrimEvent>
}
