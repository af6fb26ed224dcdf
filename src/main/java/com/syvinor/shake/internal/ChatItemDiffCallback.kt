/*
 * Tells a RecyclerView DiffUtil which chat items match and whether they changed: items match by
 * id, and only image, video and other-file items compare their attachment, handing over the new
 * attachment as the change payload.
 */
package com.syvinor.shake.internal

import androidx.recyclerview.widget.DiffUtil

internal class ChatItemDiffCallback : DiffUtil.ItemCallback<IdentifiedValue>() {


    override fun areItemsTheSame(oldItem: IdentifiedValue, newItem: IdentifiedValue): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: IdentifiedValue, newItem: IdentifiedValue): Boolean {
        // Both items must be the same subclass; any other pair, including mismatched subclasses
        // with the same id, counts as unchanged.
        if (oldItem is FileImageItem && newItem is FileImageItem) {
            return oldItem.attachment == newItem.attachment
        }
        if (oldItem is VideoFileItem && newItem is VideoFileItem) {
            return oldItem.attachment == newItem.attachment
        }
        if (oldItem is FilesOtherItem && newItem is FilesOtherItem) {
            return oldItem.attachment == newItem.attachment
        }

        return true
    }

    /**
     * Lets the adapter rebind just the attachment instead of the whole row.
     */
    override fun getChangePayload(oldItem: IdentifiedValue, newItem: IdentifiedValue): Any? {
        if (oldItem is FileImageItem && newItem is FileImageItem) {
            return newItem.attachment
        }
        if (oldItem is VideoFileItem && newItem is VideoFileItem) {
            return newItem.attachment
        }
        if (oldItem is FilesOtherItem && newItem is FilesOtherItem) {
            return newItem.attachment
        }
        return super.getChangePayload(oldItem, newItem)
    }
}
