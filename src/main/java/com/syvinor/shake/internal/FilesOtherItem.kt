/*
 * Wraps an attachment as an identified list value whose equality and hash depend only on the
 * attachment, so items with different ids but equal attachments compare equal.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesOtherItem(
    id: String,
    val attachment: Attachment,
    anchor: Int = 3
) : IdentifiedValue(id, anchor) {
    override fun hashCode() = attachment.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (FilesOtherItem::class.java != other?.javaClass) return false

        other as FilesOtherItem

        if (attachment != other.attachment) return false

        return true
    }
}
