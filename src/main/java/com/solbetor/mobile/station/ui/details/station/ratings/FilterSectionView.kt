/*
 * Adapts a fixed list of rating category rows to a RecyclerView: each row is inflated from the
 * category row layout and shows only its category name, and the item count is the list's size.
 */
package com.solbetor.mobile.station.ui.details.station.ratings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

/** The rows of a rating breakdown (best bets or watch outs): one category name each. */
class FilterSectionView(private val context: Context, private val rows: List<WsStationRating.WsRatingCategoryRow>) :
    RecyclerView.Adapter<FilterSectionView.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(context).inflate(StationLayouts.ratings_category_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        /**
         * Looks the name view up on every bind instead of keeping it in the holder; RecyclerView
         * only binds positions below getItemCount, so rows[position] stays in range.
         */
        holder.itemView.findViewById<TextView>(StationIds.categoryName).text = rows[position].categoryName
    }

    override fun getItemCount() = rows.size
}
