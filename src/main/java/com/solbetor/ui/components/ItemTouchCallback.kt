/*
 * Connects an ItemTouchHelper to an ItemTouchAdapter. A vertical drag reports source and target
 * positions, and a horizontal swipe reports the removed position. Rows that implement
 * ItemTouchViewHolder are told when they are picked up and when they are let go.
 */
package com.solbetor.ui.components

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag up and down moves a row, a swipe either way removes it; the adapter is told, the row picked up and let go. */
class ItemTouchCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells the helper the move happened, so the adapter must move its own
        // data. Dragging row 2 over row 3 calls onItemMove(2, 3), once for each step.
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = adapter.onItemDismiss(viewHolder.adapterPosition)

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // A gesture's end arrives as ACTION_STATE_IDLE, so only the start of a drag or swipe
        // reaches onItemSelected; rows without ItemTouchViewHolder are skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) (viewHolder as? ItemTouchViewHolder)?.onItemSelected()
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // super restores the row's default appearance first, so whatever onItemClear sets is
        // applied after it and stays.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchViewHolder)?.onItemClear()
    }
}
