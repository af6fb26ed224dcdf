/*
 * Tells RecyclerView's DiffUtil how two TagAnchor lists line up: rows match by their position
 * field, and contents are compared only on the one or two fields each known subtype carries.
 * getChangePayload hands new data to the adapter for two subtypes, which the adapter then receives
 * in the payloads of its bind call.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

internal class DetailItemDiffCallback : DiffUtil.ItemCallback<TagAnchor>() {
    override fun areItemsTheSame(oldItem: TagAnchor, newItem: TagAnchor): Boolean {
        // Identity is the position field alone, so two different items with equal positions count
        // as the same row.
        return oldItem.position == newItem.position
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: TagAnchor, newItem: TagAnchor): Boolean {
        // Only same-subtype pairs are compared; a pair of different subtypes, or any subtype not
        // listed here, falls through to true and is never treated as a content change.
        if (oldItem is TextItem && newItem is TextItem) {
            return oldItem.text == newItem.text
        } else if (oldItem is ItemListAdapter && newItem is ItemListAdapter) {
            return oldItem.items == newItem.items
        } else if (oldItem is ItemsSection && newItem is ItemsSection) {
            return oldItem.items == newItem.items
        } else if (oldItem is PickerComponent && newItem is PickerComponent) {
            return oldItem.style == newItem.style
        } else if (oldItem is ListHeaderItem && newItem is ListHeaderItem) {
            return oldItem.expanded == newItem.expanded
        } else if (oldItem is ConsoleLogItem && newItem is ConsoleLogItem) {
            return oldItem.visible == newItem.visible
        } else if (oldItem is ChatMessageItem && newItem is ChatMessageItem) {
            // A chat message counts as changed only when its read or mine flag changes; its other
            // fields are not compared.
            return oldItem.read == newItem.read &&
                    oldItem.mine == newItem.mine
        } else if (oldItem is PickerItem2 && newItem is PickerItem2) {
            return oldItem.enabled == newItem.enabled
        }

        return true
    }

    override fun getChangePayload(oldItem: TagAnchor, newItem: TagAnchor): Any? {
        if (oldItem is ItemListAdapter && newItem is ItemListAdapter) {
            return newItem.items
        } else if (oldItem is ChatMessageItem && newItem is ChatMessageItem) {
            return newItem
        }
        // Every other subtype gets the base class payload.
        return super.getChangePayload(oldItem, newItem)
    }
}
