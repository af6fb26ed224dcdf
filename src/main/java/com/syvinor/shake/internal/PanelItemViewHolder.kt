/*
 * Binds a PanelItem to a panel row's icon, title and subtitle views. Each one is resolved from a
 * direct value or a resource id, and the row's click is wired to the item's action.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

class PanelItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val icon = itemView.findViewById<ImageView>(R.id.shake_sdk_panel_button_image)
    private val title = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_title)
    private val subtitle = itemView.findViewById<TextView>(R.id.shake_sdk_panel_button_subtitle)

    fun bind(item: PanelItem) {
        itemView.setOnSafeClickListener { item.onPressed?.invoke() }

        if (item.iconRes != null) {
            icon.setImageResource(item.iconRes)
        } else {
            icon.setImageDrawable(null)
        }

        // Runs after the resource branch so a drawable wins when both are set; with neither, the
        // icon is cleared.
        if (item.icon != null) {
            icon.setImageDrawable(item.icon)
        }

        // A direct title wins over titleRes, and with neither the text is empty. The prefix and a
        // space are always put in front, so prefix "" and title "Chat" give " Chat".
        val titleText = item.title ?: item.titleRes?.let { itemView.context.getText(it) ?: "" } ?: ""
        title.text = "${item.prefix} $titleText"

        // The subtitle is hidden only when both sources are null, so an empty string still shows
        // it.
        if (item.subtitle != null || item.subtitleRes != null) {
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }

        val subtitleText = item.subtitle ?: item.subtitleRes?.let {
            itemView.context.getText(it)
        } ?: ""

        subtitle.text = subtitleText.toString()
    }
}
