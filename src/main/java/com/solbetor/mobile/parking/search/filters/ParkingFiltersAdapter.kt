/*
 * Turns a flat list of parking filters into RecyclerView rows, putting a header row before each
 * run of filters that share a section. setFilters rebuilds items from scratch. getItemViewType
 * reports each row's TYPES value, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts both holder and item back to their concrete types, so each item type must
 * stay paired with its holder.
 */
package com.solbetor.mobile.parking.search.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import unnamed.LayoutIds2
import unnamed.ParkingFiltersFilterListItem
import unnamed.ParkingFiltersFilterViewHolder
import unnamed.ParkingFiltersHeaderListItem
import unnamed.ParkingFiltersHeaderViewHolder
import unnamed.ParkingFiltersListItem

class ParkingFiltersAdapter(private val listener: FilterListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header and filter rows in display order; adapter positions index into this list directly.
     */
    private val items: MutableList<ParkingFiltersListItem> = ArrayList()

    interface FilterListener {
        fun onFilterSelected(filter: ParkingFilter)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than HEADER gets a filter row.
        if (viewType == TYPES.HEADER.value) {
            val view = inflater.inflate(LayoutIds2.parking_filters_header_row, parent, false)
            return ParkingFiltersHeaderViewHolder(view)
        } else {
            val view = inflater.inflate(LayoutIds2.parking_filters_filter_row, parent, false)
            return ParkingFiltersFilterViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            TYPES.HEADER -> (holder as ParkingFiltersHeaderViewHolder).bind(items[position] as ParkingFiltersHeaderListItem)
            TYPES.FILTER -> (holder as ParkingFiltersFilterViewHolder).bind(items[position] as ParkingFiltersFilterListItem, listener)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setFilters(filters: List<ParkingFilter>) {
        items.clear()

        // A header row is inserted whenever the category changes
        var category = ""
        // A header is added when a filter's section differs from the previous filter's, not once
        // per distinct section. For example, sections A, A, B, A give header A, A, A, header B, B,
        // header A, A: seven rows.
        filters.forEach {
            if (it.section != category) {
                category = it.section
                items.add(ParkingFiltersHeaderListItem(it))
            }
            items.add(ParkingFiltersFilterListItem(it))
        }

        // The whole list is replaced, so a full refresh is signalled rather than per-row changes.
        notifyDataSetChanged()
    }

    enum class TYPES(val value: Int) {
        HEADER(0), FILTER(1)
    }
}
