package com.solbetor.mobile.station.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.station.ui.list.items.DistanceHeaderListItem
import com.solbetor.mobile.station.ui.list.items.ListItem
import com.solbetor.mobile.station.ui.list.items.RemainingStationsListItem
import com.solbetor.mobile.station.ui.list.items.StationListItem

/** The station list's rows: the list's header (`DistanceHeaderListItem`) and a `StationListItem` per station. */
class StationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<ListItem>()

    fun setItems(newItems: List<ListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ListItem.ViewTypes.STATION.value) StationListItem.create(parent)
        else if (viewType == ListItem.ViewTypes.REMANINING_STATIONS.value) RemainingStationsListItem.create(parent)
        else DistanceHeaderListItem.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        item.position = position
        item.ensureInitialized()
        item.bind(holder, position)
    }
}
