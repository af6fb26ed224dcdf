/*
 * Binds a ButtonItem2 to a list row, forwarding taps anywhere on the row to its onPressed callback
 * and filling in a logo image and label.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ComponentViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ButtonItem2

    override fun bind() {
        val itemView = itemView
        itemView.setOnSafeClickListener {
            component.onPressed.invoke()
        }

        val logoImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_image_logo)
        val logoTextView = itemView.findViewById<TextView>(R.id.shake_sdk_text_logo)
        // badgeCount and sectionType are used as resource ids, not as displayed values.
        logoImageView.setImageResource(component.badgeCount)
        logoTextView.setText(itemView.context.getText(component.sectionType))
    }
}
