package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import com.solbetor.mobile.parking.search.filters.ParkingFiltersAdapter

/** A row of the parking filters list: a section's header or one of its filters. */
abstract class ParkingFiltersListItem(val type: ParkingFiltersAdapter.TYPES, val filter: ParkingFilter)

class ParkingFiltersHeaderListItem(filter: ParkingFilter) : ParkingFiltersListItem(ParkingFiltersAdapter.TYPES.HEADER, filter)

class ParkingFiltersFilterListItem(filter: ParkingFilter) : ParkingFiltersListItem(ParkingFiltersAdapter.TYPES.FILTER, filter)

class ParkingFiltersHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: ParkingFiltersHeaderListItem) {
        itemView.findViewById<TextView>(ViewIds2.filterSectionText).text = item.filter.section
    }
}

/** A filter row: its name and whether it is chosen; a tap hands the listener the filter with the choice turned over. */
class ParkingFiltersFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: ParkingFiltersFilterListItem, listener: ParkingFiltersAdapter.FilterListener) {
        val filter = item.filter
        itemView.findViewById<TextView>(ViewIds2.filterNameText).text = filter.name
        itemView.findViewById<CheckBox>(ViewIds2.filterCheckBox).isChecked = filter.isSelected
        itemView.setOnClickListener { listener.onFilterSelected(filter.copy(isSelected = !filter.isSelected)) }
    }
}
