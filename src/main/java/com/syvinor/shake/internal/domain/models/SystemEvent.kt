/*
 * System event that carries one state text; it prints that state, or empty text when none is set.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SystemEvent : ActivityHistoryEvent(EventType.SYSTEM) {
    @Expose @SerializedName("state") var state: String? = null

    override fun describe() = state.orEmpty()
}
