/*
 * Binds one list-dialog row: its icon, its text and a click handler that passes the bound item to
 * an optional callback.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setOnSafeClickListener

internal class ListDialogItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        item: ListDialogItem,
        callback: ((ListDialogItem) -> Unit)?
    ) {
        itemView.setOnSafeClickListener {
            callback?.invoke(item)
        }

        val imageView = itemView.findViewById<ImageView>(R.id.shake_sdk_list_dialog_icon)
        val textView = itemView.findViewById<TextView>(R.id.shake_sdk_list_dialog_text)

        // Clearing first stops a recycled row from keeping the previous item's icon when this item
        // has none.
        imageView.setImageDrawable(null)
        item.icon?.let {
            imageView.setImageDrawable(it)
        }
        textView.text = item.text
    }

}
