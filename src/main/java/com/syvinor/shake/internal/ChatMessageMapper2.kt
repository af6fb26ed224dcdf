/*
 * Turns a chat message into a ConsoleLogItem. A null body or timestamp becomes an empty string,
 * and the position is the text's hash, so equal texts share a position.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageMapper2 {
    fun toBubbleModel(message: ChatMessage): ConsoleLogItem {
        val text = message.body ?: ""
        val time = message.timestamp ?: ""
        return ConsoleLogItem(
            text = text,
            time = time,
            position = text.hashCode()
        )
    }
}
