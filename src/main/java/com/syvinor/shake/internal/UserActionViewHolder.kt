/*
 * Binds one user action row: bind shows the component's message, uses its type as the icon's
 * drawable resource id and forwards row clicks to onPressed. component is lateinit, so it must be
 * assigned before bind is called.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.AndroidUtils

internal class UserActionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: MessageItem
    private val contentText: TextView = itemView.findViewById(R.id.shake_sdk_user_actions_content)
    private var iconImage: ImageView = itemView.findViewById(R.id.shake_sdk_user_actions_icon)

    override fun bind() {
        AndroidUtils.setOnClick(itemView) { component.onPressed() }
        contentText.text = component.message
        iconImage.setImageResource(component.type)
    }

}
