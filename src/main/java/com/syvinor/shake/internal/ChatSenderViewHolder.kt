/*
 * Renders one outgoing chat bubble. The constructor looks up the card and its text, time, status
 * and error views, and tints the card with the theme accent colour. bind() then fills those views
 * from component, which callers set just before each bind. A priority chain picks which of the
 * time, status and error views show, and the selected flag decides the card's corner shape.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ChatSenderViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind() runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ChatMessageItem

    private val cardView: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_bg)
    private val messageText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_text)
    private val timeText: TextView = itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_time)
    private val statusText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_status)
    private val errorText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error)
    private val errorIcon: ImageView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_sender_error_icon)

    init {
        // With no theme the card background is transparent.
        cardView.setCardBackgroundColor(theme?.accentColor ?: Color.TRANSPARENT)
    }

    override fun bind() {
        // The listener is replaced on every bind so it reads the current component, and it only
        // forwards messageId when mine is true.
        itemView.setOnSafeClickListener {
            if (component.mine) {
                component.onTextClick?.invoke(component.messageId)
            }
        }

        messageText.text = component.text
        // badgeCount is passed to getString as a string resource id. When it is null, statusText
        // keeps whatever text a recycled view last had, but the chain below hides it.
        component.badgeCount?.let {
            statusText.text = itemView.context.getString(it)
        }

        timeText.text = DateUtils.formatForDisplay(component.time)

        // Checked in order: a badge shows only status; else mine shows only the error text and
        // icon; else read shows only the time; else all four are hidden. Example: badgeCount null,
        // mine false, read true leaves only timeText visible.
        if (component.badgeCount != null) {
            timeText.visibility = View.GONE
            statusText.visibility = View.VISIBLE
            errorText.visibility = View.GONE
            errorIcon.visibility = View.GONE
        } else if (component.mine) {
            timeText.visibility = View.GONE
            statusText.visibility = View.GONE
            errorText.visibility = View.VISIBLE
            errorIcon.visibility = View.VISIBLE
        } else if (component.read) {
            timeText.visibility = View.VISIBLE
            statusText.visibility = View.GONE
            errorText.visibility = View.GONE
            errorIcon.visibility = View.GONE
        } else {
            timeText.visibility = View.GONE
            statusText.visibility = View.GONE
            errorText.visibility = View.GONE
            errorIcon.visibility = View.GONE
        }

        // Without a theme the radius is 0, so every corner is square whatever selected is.
        val radius = theme?.borderRadius ?: 0f
        // Bottom-right is always square; selected also rounds top-right. With radius 12, selected
        // gives corners 12,12,0,12 (TL,TR,BR,BL) and unselected gives 12,0,0,12.
        if (component.selected) {
            cardView.shapeAppearanceModel = cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0F)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        } else {
            cardView.shapeAppearanceModel = cardView.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, 0F)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0F)
                .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
                .build()
        }
    }

}
