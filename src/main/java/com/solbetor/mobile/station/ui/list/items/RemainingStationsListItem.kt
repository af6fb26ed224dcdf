package com.solbetor.mobile.station.ui.list.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRemainingStationsRow

/**
 * the list's row after its stations telling how many the filters left out ([count]); its button shows them
 * below it ([isShowing]: they are shown, the row's icon in place of the button).
 */
class RemainingStationsListItem(
    private val count: Int,
    private val isShowing: Boolean,
    private val listener: StationListRemainingStationsRow.RemainingStationsListener
) : ListItem(ListItem.ViewTypes.REMANINING_STATIONS) {
    override fun getItemId(): Int = ListItem.ViewTypes.REMANINING_STATIONS.value

    override fun initialize() {
    }

    override fun bind(holder: ViewHolder, position: Int) =
        (holder.itemView as StationListRemainingStationsRow).bind(listener, isShowing, count)

    companion object {
        fun create(parent: ViewGroup): ViewHolder = object : ViewHolder(StationListRemainingStationsRow(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}
    }
}
