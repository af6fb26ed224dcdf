/*
 * View holder for a notification row that shows the assigned item's title and forwards row clicks
 * to its callback; component must be set before bind is called.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnClick

class NotificationViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: PanelButtonItem

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_notification_content)

    override fun bind() {
        itemView.setOnClick { component.onPressed() }
        contentView.text = component.title
    }
}
