/*
 * Converts a chat message into a list item, using empty strings and false for missing fields and
 * attaching the caller's click callback to the text.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageMapper {

    fun toChatItem(
        message: ChatMessage,
        onPressed: (String) -> Unit
    ): ChatMessageItem {
        return ChatMessageItem(
            messageId = message.id ?: "",
            text = message.body ?: "",
            time = message.timestamp ?: "",
            mine = message.failed ?: false,
            onTextClick = onPressed
        )
    }
}
