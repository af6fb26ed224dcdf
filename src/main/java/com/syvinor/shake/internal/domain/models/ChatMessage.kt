/*
 * Domain form of a chat message; it uses booleans where DbChatMessage stores 0/1 ints.
 */
package com.syvinor.shake.internal.domain.models

data class ChatMessage(
    var id: String? = null,
    var body: String? = null,
    var synced: Boolean = false,
    var failed: Boolean = false,
    var ticketId: String? = null,
    var timestamp: String? = null,
    var senderId: String? = null,
    var read: Boolean = false,
)
