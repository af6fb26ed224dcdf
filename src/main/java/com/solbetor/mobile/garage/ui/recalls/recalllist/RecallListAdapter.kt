/*
 * Renders RecallListItem values as full-width RecallListItemView rows; setItems replaces the list,
 * and onBindViewHolder gives each row its recall and a click that passes that recall to
 * seeMoreClicked.
 */
package com.solbetor.mobile.garage.ui.recalls.recalllist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.garage.ui.recalls.recallcardview.RecallListItemView
import unnamed.RecallListItem

/** One RecallListItemView a recall; a tap on a row is its "see more". */
class RecallListAdapter(private val seeMoreClicked: (Recall) -> Unit) : RecyclerView.Adapter<RecallListAdapter.Holder>() {

    private var items: List<RecallListItem> = emptyList()

    class Holder(val view: RecallListItemView) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<RecallListItem>) {
        this.items = items
        // The whole list is swapped, so every row is redrawn; there is no diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(RecallListItemView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val recall = items[position].recall
        holder.view.setRecall(recall)
        // Set on every bind, so a recycled row reports the recall it now shows.
        holder.view.setOnClickListener { seeMoreClicked(recall) }
    }

    override fun getItemCount() = items.size
}
