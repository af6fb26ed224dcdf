/*
 * A list header row showing a fuel-type text and a distance text. create() builds its view holder
 * and bind() fills it, while headerType is kept for callers and is not used in binding.
 */
package com.solbetor.mobile.station.ui.list.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class DistanceHeaderListItem(
    private val fuelTypeText: String,
    private val distanceText: String,
    val headerType: HeaderType,
) : ListItem(ListItem.ViewTypes.DIVIDER) {
    /**
     * The id is the instance's identity hash, so two headers with identical texts still get
     * distinct ids.
     */
    override fun getItemId(): Int {
        return System.identityHashCode(this)
    }

    /**
     * The holder must come from create(), otherwise the cast fails.
     */
    override fun bind(holder: ViewHolder, position: Int) {
        val viewHolder = holder as HeaderViewHolder
        viewHolder.fuelTypeView.text = fuelTypeText
        viewHolder.distanceView.text = distanceText
    }

    override fun initialize() {
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = inflater.inflate(StationLayouts.distanceHeaderListItem, parent, false)
            return HeaderViewHolder(view)
        }
    }

    enum class HeaderType {
        SMARTSORT,
        CONTEXT_BAR,
        MESSAGE_DIVIDER,
    }

    /**
     * Looks up both text views once when the holder is built, so bind only has to set text.
     */
    class HeaderViewHolder(private val view: View) : ViewHolder(view) {
        val fuelTypeView: TextView = view.findViewById<View>(StationIds.fuelTypeText) as TextView
        val distanceView: TextView = view.findViewById<View>(StationIds.distanceText) as TextView
    }
}
