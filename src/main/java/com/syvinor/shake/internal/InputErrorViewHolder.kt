/*
 * Shows or hides an error line in the fixed error colour, based on a ListHeaderItem.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class InputErrorViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: ListHeaderItem

    private val errorText: TextView = itemView.findViewById(R.id.shake_sdk_input_error)

    init {
        errorText.setTextColor(ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color))
    }

    override fun bind() {
        // Bind error text resource, if any
        component.sectionIndex?.let {
            errorText.setText(it)
        }

        // Show error if expanded
        if (component.expanded) {
            errorText.visibility = View.VISIBLE
        } else {
            errorText.visibility = View.GONE
        }
    }
}
