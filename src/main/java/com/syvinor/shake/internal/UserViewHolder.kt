/*
 * Shows a user entry's title in a list row and calls the component's onPressed when the row is
 * clicked; component must be set before bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setClickListener

class UserViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    lateinit var component: UserViewComponent

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_view_content)

    override fun bind() {
        itemView.setClickListener {
            component.onPressed()
        }

        contentView.text = component.title
    }
}
