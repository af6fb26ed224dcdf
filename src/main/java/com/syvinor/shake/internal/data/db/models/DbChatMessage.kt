package com.syvinor.shake.internal.data.db.models

/** A row of the chat_messages table; synced, failed and read are 0/1. */
data class DbChatMessage(
    var id: String? = null,
    var body: String? = null,
    var synced: Int = 0,
    var failed: Int = 0,
    var read: Int = 0,
    var ticketId: String? = null,
    var timestamp: String? = null,
    var senderId: String? = null,
)
