/*
 * Binds a horizontal list of file items inside a parent list row, with nested scrolling off. It
 * passes the component's five callbacks to the inner adapter and scrolls toward the end when the
 * list grows.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.SpeedyLinearLayoutManager

internal class FilesViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    /**
     * Must be assigned before bind or submitFiles, since both read it.
     */
    lateinit var component: ItemListAdapter

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.shake_sdk_recycler_files)

    private val layoutManager = SpeedyLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL,false)
    private val adapter = FilesAdapter()

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun bind() {
        adapter.setOnButtonPressed(component.onRetry)
        adapter.setOnItemClickListener(component.onPin)
        adapter.setOnImageClickListener(component.onDelete)
        adapter.setOnVideoClickListener(component.onEdit)
        adapter.setOnOtherClickListener(component.onArchive)
        submitFiles(component.items)
    }

    fun submitFiles(fileItems: List<IdentifiedValue>) {
        component.items = fileItems
        // The count is read before submitList, so growth such as 3 items to 4 triggers the scroll;
        // 4 to 4 or fewer does not.
        val scroll = adapter.getItemCount() < fileItems.size
        adapter.submitList(fileItems)
        if (scroll) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount());
        }
    }
}
