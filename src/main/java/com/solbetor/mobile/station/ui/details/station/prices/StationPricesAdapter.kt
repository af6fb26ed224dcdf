/*
 * Shows StationPriceData cells through a ListAdapter, which diffs each submitted list against the
 * previous one. Rows match by fuel product id and are redrawn only when their data differs.
 */
package com.solbetor.mobile.station.ui.details.station.prices

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The prices section's cells, one per fuel (each cell's presenter comes with its injection). */
class StationPricesAdapter : ListAdapter<StationPriceData, StationPricesAdapter.Holder>(Diff) {

    class Holder internal constructor(internal val cell: StationPriceCellView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(StationPriceCellView(parent.context))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.cell.bindData(getItem(position))

    private object Diff : DiffUtil.ItemCallback<StationPriceData>() {
        override fun areItemsTheSame(oldItem: StationPriceData, newItem: StationPriceData) = oldItem.fuelProduct.id == newItem.fuelProduct.id
        // Compares every field of StationPriceData, including price. A fuel whose shown WsPrice
        // changed is therefore rebound, while the id match above keeps its row in place.
        override fun areContentsTheSame(oldItem: StationPriceData, newItem: StationPriceData) = oldItem == newItem
    }
}
