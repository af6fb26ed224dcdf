/*
 * Notification event with a title and a description; it prints both joined by a space, and an
 * unset part prints as null.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotificationEventResource : ActivityHistoryEvent(EventType.NOTIFICATION) {
    @Expose @SerializedName("title") var title: String? = null
    @Expose @SerializedName("description") var description: String? = null

    override fun describe() = "$title $description"
}
