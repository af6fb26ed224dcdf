/*
 * Shows a CustomLogItem's message and level, and calls its callback when the row is clicked.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.AndroidUtils

internal class CustomLogViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: CustomLogItem

    private val contentText: TextView = itemView.findViewById(R.id.shake_sdk_custom_log_content)
    private val warningText: TextView = itemView.findViewById(R.id.shake_sdk_custom_log_warning)

    /**
     * component must be assigned before bind, or the lateinit access throws. The click handler is
     * set again on every bind.
     */
    override fun bind() {
        AndroidUtils.setOnClick(itemView) { component.onPressed() }

        contentText.text = component.message
        warningText.text = component.logLevel
    }
}
