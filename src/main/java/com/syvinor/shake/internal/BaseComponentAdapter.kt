package com.syvinor.shake.internal

import androidx.recyclerview.widget.ListAdapter

/** A list screen's adapter: each item's view type is the type it gave TagAnchor. */
internal abstract class BaseComponentAdapter : ListAdapter<TagAnchor, ThemedViewHolder>(DetailItemDiffCallback()) {
    override fun getItemViewType(position: Int) = getItem(position).offset
}
