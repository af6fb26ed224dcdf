/*
 * Shows a system event's title and sends row clicks to its onPressed. The component must be
 * assigned before bind runs, or the lateinit access throws.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnClickListener

internal class SystemEventViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    lateinit var component: ButtonItem
    private val content = itemView.findViewById<TextView>(R.id.shake_sdk_system_event_content)

    override fun bind() {
        setOnClickListener(itemView) { component.onPressed() }
        content.text = component.title
    }
}
