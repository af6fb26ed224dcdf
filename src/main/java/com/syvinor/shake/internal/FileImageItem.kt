/*
 * List item wrapping an attachment whose equality checks only the exact class and the attachment,
 * ignoring the id and type given to the parent.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FileImageItem(
    id: String,
    val attachment: Attachment,
    type: Int = 1,
) : IdentifiedValue(id, type) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as FileImageItem

        if (attachment != other.attachment) return false

        return true
    }

    /**
     * Matches equals, so items with equal attachments hash alike.
     */
    override fun hashCode(): Int {
        return attachment.hashCode()
    }
}
