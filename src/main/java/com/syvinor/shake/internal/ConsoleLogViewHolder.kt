/*
 * Binds a ClickableItem to a log row: a click calls its onPressed callback, and its items fill the
 * content text.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.onClick

internal class ConsoleLogViewHolder : ThemedViewHolder {

    private val logContent: TextView
    /**
     * Must be assigned before bind runs, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: ClickableItem

    constructor(itemView: View) : super(itemView) {
        logContent = itemView.findViewById(R.id.shake_sdk_console_log_content)
    }

    override fun bind() {
        itemView.onClick {
            component.onPressed.invoke()
        }

        logContent.text = component.items
    }
}
