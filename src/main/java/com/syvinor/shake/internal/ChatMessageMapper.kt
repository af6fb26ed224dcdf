package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage

internal class ChatMessageMapper {

    fun toChatItem(
        message: ChatMessage,
        onPressed: (String) -> Unit
    ): ChatMessageItem {
        // Null fields fall back to empty text and not failed; a null body gives contentHash 0.
        return ChatMessageItem(
            id = message.id ?: "",
            body = message.body ?: "",
            timestamp = message.timestamp ?: "",
            isFailed = message.failed ?: false,
            onPressed = onPressed,
            contentHash = message.body?.hashCode() ?: 0
        )
    }
}
