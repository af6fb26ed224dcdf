/*
 * Shows ToggleItem rows in a RecyclerView, inflating one toggle layout per row and handing each
 * holder its item together with the shared click callback.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleAdapter : RecyclerView.Adapter<ToggleViewHolder>() {
    /**
     * Assigning a new list redraws every row through notifyDataSetChanged; changing the current
     * list in place does not notify the adapter.
     */
    var items: MutableList<ToggleItem?> = mutableListOf<ToggleItem?>()
        set(items) {
            field = items
            notifyDataSetChanged()
        }
    /**
     * Read at bind time, so rows bound before it is set receive null.
     */
    var onItemClickListener: ((ToggleItem?, Boolean) -> Unit)? = null

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle_item, parent, false)

        return ToggleViewHolder(view)
    }

    public override fun onBindViewHolder(holder: ToggleViewHolder, position: Int) {
        holder.bind(items.get(position), onItemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
