/*
 * Shows a list of PanelItem values as buttons, inflating one panel button layout per row and
 * binding it to the item at that position.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelButtonAdapter : RecyclerView.Adapter<PanelItemViewHolder>() {

    /**
     * Each assignment swaps the whole list and calls notifyDataSetChanged, so every visible row is
     * rebound.
     */
    var items: List<PanelItem> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PanelItemViewHolder(
            inflater.inflate(
                R.layout.shake_sdk_item_panel_button,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PanelItemViewHolder, position: Int) {
        // Positions come from the current items, so the holder always gets the entry at that
        // index.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
