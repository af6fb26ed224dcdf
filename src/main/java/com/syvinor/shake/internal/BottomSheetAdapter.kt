/*
 * Shows bottom sheet options in a RecyclerView, inflating one list-item layout per row and handing
 * each holder its item and the current click callback when it is bound.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

// Adapter for the bottom sheet dialog list items
internal class BottomSheetAdapter : RecyclerView.Adapter<ListDialogItemViewHolder>() {

    private var onItemClick: ((ListDialogItem) -> Unit)? = null

    /**
     * The callback is passed to holders when they are bound, so a new listener reaches rows
     * already on screen only once they are rebound.
     */
    fun setOnItemClickListener(listener: ((ListDialogItem) -> Unit)?) {
        this.onItemClick = listener
    }

    private var items: List<ListDialogItem> = mutableListOf()
    /**
     * The list is replaced, not copied, and every row is redrawn.
     */
    fun setItems(value: List<ListDialogItem>) {
        items = value
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): ListDialogItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_bottom_sheet_dialog_list_item, parent, false)
        return ListDialogItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListDialogItemViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    override fun getItemCount(): Int = items.size
}
