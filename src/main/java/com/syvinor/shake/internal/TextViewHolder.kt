/*
 * Shows a text item in a list row.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    lateinit var component: TextItem

    private val textView: TextView = itemView.findViewById(R.id.shake_sdk_text_view)

    @SuppressLint("ResourceType")
    override fun bind() {
        // Literal text wins; otherwise number is loaded as a string resource id, and with neither
        // set the view is emptied.
        textView.text = component.text
            ?: component.number?.let { itemView.context.getText(it) }
            ?: ""
    }
}
