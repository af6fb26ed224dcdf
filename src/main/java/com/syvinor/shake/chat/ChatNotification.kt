/*
 * Holds a chat notification's ticket id, user id, title and message, with companion constants
 * giving each field's string key.
 */
package com.syvinor.shake.chat

import androidx.annotation.Keep

/**
 * Model for chat notification.
 */
@Keep
data class ChatNotification(
    var id: String = "",
    var userId: String = "",
    var title: String = "",
    var message: String = ""
) {
    @Keep
    companion object {
        const val ID = "ticket_id"
        const val USER = "user_id"
        const val TITLE = "ticket_title"
        const val MESSAGE = "message"
    }
}
