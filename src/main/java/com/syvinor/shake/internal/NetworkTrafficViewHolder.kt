/*
 * View holder for one network traffic row. bind copies the title and status code from the assigned
 * item and colors both texts with the item's iconRes, which it resolves as a color resource. It
 * sets the status code size in sp from iconSize and wires the row click to the item's callback.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnClick

class NetworkTrafficViewHolder(
    itemView: View,
    private val context: Context
) : ThemedViewHolder(itemView) {

    /**
     * Must be assigned before bind runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: StatusItem

    private val title: TextView = itemView.findViewById(R.id.shake_sdk_network_traffic_content)
    private val subtitle: TextView =
        itemView.findViewById(R.id.shake_sdk_network_traffic_status_code)

    override fun bind() {
        itemView.setOnClick {
            component.onPressed()
        }
        title.text = component.title
        subtitle.text = component.statusCode
        title.setTextColor(ContextCompat.getColor(context, component.iconRes))
        subtitle.setTextColor(ContextCompat.getColor(context, component.iconRes))
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, component.iconSize)
    }
}
