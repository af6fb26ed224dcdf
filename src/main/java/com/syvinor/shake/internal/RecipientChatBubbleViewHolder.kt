/*
 * Draws a recipient chat bubble with its text and display-formatted time. The card takes the
 * theme's secondary background colour.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.DateUtils

internal class RecipientChatBubbleViewHolder constructor(itemView: View) :
    ThemedViewHolder(itemView) {

    lateinit var component: ConsoleLogItem

    private val bubbleCard: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_bg)
    private val messageText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_text)
    private val timeText: TextView =
        itemView.findViewById(R.id.shake_sdk_chat_bubble_recipient_time)

    init {
        bubbleCard.setCardBackgroundColor(theme?.secondaryBackgroundColor ?: 0)
    }

    /**
     * component must be assigned before bind. The time row shows only when component.visible is
     * true.
     */
    override fun bind() {
        messageText.text = component.text
        timeText.text = DateUtils.formatForDisplay(component.time)

        if (component.visible) {
            timeText.visibility = View.VISIBLE
        } else {
            timeText.visibility = View.GONE
        }

        // With no theme, the radius is 0, so every corner is square.
        val radius = theme?.borderRadius ?: 0f
        // Both branches keep the right corners rounded with the theme radius and the bottom-left
        // corner square. Only the top-left corner changes: it is rounded when selected and square
        // otherwise.
        if (component.selected) {
            bubbleCard.shapeAppearanceModel = bubbleCard.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(0, radius)
                .setTopRightCorner(0, radius)
                .setBottomRightCorner(0, radius)
                .setBottomLeftCorner(0, 0f)
                .build()
        } else {
            bubbleCard.shapeAppearanceModel = bubbleCard.shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(0, 0f)
                .setTopRightCorner(0, radius)
                .setBottomRightCorner(0, radius)
                .setBottomLeftCorner(0, 0f)
                .build()
        }
    }
}
