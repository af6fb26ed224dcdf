/*
 * Adapts the search results into rows, creating StationSearchRow views in code and sending a
 * tapped row's model to Experiments.onSearchResultClick.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel

/** The search panel's result rows; a tapped row goes to the presenter. */
class FilterSectionView(
    private var searchResults: List<CommonSearchRowModel>,
    private val presenter: Experiments
) : RecyclerView.Adapter<FilterSectionView.RowHolder>() {

    /**
     * Only replaces the list. Rows on screen change when the RecyclerView is next notified or
     * rebinds.
     */
    fun setSearchResults(results: List<CommonSearchRowModel>) {
        searchResults = results
    }

    override fun getItemCount() = searchResults.size

    /**
     * Layout params are set here because the row is built in code, not inflated against the
     * parent. This makes each row fill the list's width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(StationSearchRow(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = searchResults[position]
        holder.row.bind(row)
        // The listener is set on every bind because holders are recycled, so it must capture the
        // row now at this position.
        holder.row.setOnClickListener { presenter.onSearchResultClick(row) }
    }

    class RowHolder(val row: StationSearchRow) : RecyclerView.ViewHolder(row)
}
