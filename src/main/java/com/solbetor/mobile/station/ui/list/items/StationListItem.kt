/*
 * Wraps one station as a list row. The adapter creates its StationListRow holder through create,
 * and bind gives the row the listener and the station with its current position.
 */
package com.solbetor.mobile.station.ui.list.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.interfaces.StationListListener
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow

/** A station of the list, shown in a `StationListRow` whose taps go to [listener]. */
class StationListItem(val station: Station, private val listener: StationListListener) : ListItem(ListItem.ViewTypes.STATION) {
    /**
     * The station's id serves as the item id.
     */
    override fun getItemId(): Int = station.id

    override fun initialize() {
    }

    override fun bind(holder: ViewHolder, position: Int) {
        // The cast relies on the adapter pairing the STATION view type with create, which always
        // wraps a StationListRow.
        val row = holder.itemView as StationListRow
        row.setStationListListener(listener)
        row.onStationSelected(station, position, false)
    }

    companion object {
        fun create(parent: ViewGroup): ViewHolder = object : ViewHolder(StationListRow(parent.context).apply {
            // Each row takes the full width and is as tall as its content.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}
    }
}
