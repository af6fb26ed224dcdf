/*
 * List item that wraps an attachment with an id and a view type. Equality and hashCode use only
 * the attachment, so two items with different ids but equal attachments count as equal.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class VideoFileItem(id: String, val attachment: Attachment, viewType: Int = 2) :
    IdentifiedValue(id, viewType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoFileItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
