/*
 * Shows attachment rows in a RecyclerView as one of four kinds: an add button, an image, a video
 * or another file. Each item's index is its view type. onCreateViewHolder turns that type into a
 * layout and holder, and the full bind casts the item to the matching class. Click callbacks are
 * read from the setters when holders are created, so they must be set before any rows exist. A
 * partial bind refreshes a row from the Attachment in its first payload.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment

/**
 * ChatItemDiffCallback compares the items, and list updates go through ListAdapter's submitList.
 */
internal class FilesAdapter : ListAdapter<IdentifiedValue, RecyclerView.ViewHolder>(ChatItemDiffCallback()) {

    private var onButtonPressed: (() -> Unit)? = null
    /**
     * Holders keep the value these fields held when they were created, so a later setter call
     * doesn't reach rows that already exist.
     */
    private var imageClickListener: ((position: Int) -> Unit)? = null
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var videoClickListener: ((position: Int) -> Unit)? = null
    private var otherClickListener: ((position: Int) -> Unit)? = null

    fun setOnButtonPressed(onPressed: (() -> Unit)?) {
        onButtonPressed = onPressed
    }

    fun setOnItemClickListener(listener: ((position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnImageClickListener(listener: ((position: Int) -> Unit)?) {
        imageClickListener = listener
    }

    fun setOnVideoClickListener(listener: ((position: Int) -> Unit)?) {
        videoClickListener = listener
    }

    fun setOnOtherClickListener(listener: ((position: Int) -> Unit)?) {
        otherClickListener = listener
    }

    // View types: 0 = add button, 1 = image, 2 = video, 3 = other file
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder throws for any index outside 0 to 3.
        return getItem(position).index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Image, video and other holders each get their own type's click callback plus the shared
        // item callback.
        return when (viewType) {

            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_item_file_button, parent, false)
                AttachmentButtonViewHolder(view)
            }

            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_item_file_image, parent, false)
                ImageAttachmentViewHolder(view, imageClickListener, itemClickListener)
            }

            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_item_file_video, parent, false)
                VideoAttachmentViewHolder(view, videoClickListener, itemClickListener)
            }

            3 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_item_file_other, parent, false)
                AttachmentViewHolder(view, otherClickListener, itemClickListener)
            }

            else -> throw RuntimeException("Cannot recognize item type.")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {

            0 -> {
                val viewHolder = holder as AttachmentButtonViewHolder
                // The button callback is applied again on every bind, so after setOnButtonPressed
                // the existing button row picks up the new callback once it is rebound.
                viewHolder.setOnPressed(onButtonPressed)
            }

            1 -> {
                val viewHolder = holder as ImageAttachmentViewHolder
                // This cast assumes any item with index 1 is a FileImageItem; a mismatch throws
                // ClassCastException, and the same holds for the video and other branches.
                val item = getItem(position) as FileImageItem
                viewHolder.bindAttachment(item.attachment)
            }

            2 -> {
                val viewHolder = holder as VideoAttachmentViewHolder
                val item = getItem(position) as VideoFileItem
                viewHolder.showAttachment(item.attachment)
            }

            3 -> {
                val viewHolder = holder as AttachmentViewHolder
                val item = getItem(position) as FilesOtherItem
                viewHolder.bind(item.attachment)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base class falls back to the full two-argument bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder.itemViewType == 1) {
                val viewHolder = holder as ImageAttachmentViewHolder
                // Only the first payload is read. If it isn't an Attachment the row stays as it
                // was, and the button row never reacts to payloads.
                val attachment = payloads[0] as? Attachment
                attachment?.let { viewHolder.bindAttachment(it) }
            }
            if (holder.itemViewType == 2) {
                val viewHolder = holder as VideoAttachmentViewHolder
                val attachment = payloads[0] as? Attachment
                attachment?.let { viewHolder.showAttachment(it) }
            }
            if (holder.itemViewType == 3) {
                val viewHolder = holder as AttachmentViewHolder
                val attachment = payloads[0] as? Attachment
                attachment?.let { viewHolder.bind(it) }
            }
        }
    }
}
