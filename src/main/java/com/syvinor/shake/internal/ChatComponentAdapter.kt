/*
 * Creates and binds the chat bubble view holders for item view types 12 and 13. onCreateViewHolder
 * inflates the sender or recipient layout for each type, and onBindViewHolder casts the stored
 * item to that holder's component type before calling bind. The payload overload passes empty
 * payloads on to the base class. Otherwise it rebinds a sender bubble from the first payload.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ChatComponentAdapter : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 12 or 13 throws, so every item must report one of these two.
        return when (viewType) {
            12 -> {
                val view =
                    inflater.inflate(R.layout.shake_sdk_component_chat_sender, parent, false)
                ChatSenderViewHolder(view)
            }
            13 -> RecipientChatBubbleViewHolder(inflater.inflate(R.layout.shake_sdk_component_chat_recipient, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            12 -> {
                (holder as ChatSenderViewHolder).component =
                    getItem(position) as ChatMessageItem
                holder.bind()
            }
            13 -> {
                (holder as RecipientChatBubbleViewHolder).component = getItem(position) as ConsoleLogItem
                holder.bind()
            }
        }
    }

    override fun onBindViewHolder(
        holder: ThemedViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only type 12 reacts to payloads; a type 13 holder given a non-empty payload list is
            // left as it was.
            when (holder.itemViewType) {
                12 -> {
                    (holder as ChatSenderViewHolder).component =
                        payloads[0] as ChatMessageItem
                    holder.bind()
                }
            }
        }
    }
}
