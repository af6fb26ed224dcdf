/*
 * Renders the rows of an AchievementsDetailsInfo; a row's view type is its RowType ordinal. The
 * Header ordinal creates a header view, and every other type creates an achievement cell. An
 * achievement row's transition name is found through achievementIndexes: adapter position →
 * achievement index → transitionNames. The grid's shared images are thus named the same way as the
 * detail pages that use the same list. setData replaces everything and redraws all rows.
 */
package com.solbetor.mobile.win.achievements

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.win.achievements.achievementview.AchievementRow
import com.solbetor.mobile.win.achievements.achievementview.AchievementView
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsInfo
import com.solbetor.mobile.win.achievements.headerview.AchievementHeaderView
import com.solbetor.mobile.win.achievements.headerview.HeaderRow

/** The achievements grid: a group's header, then its achievements, each with its row's position and transition name. */
class AchievementsAdapter : RecyclerView.Adapter<AchievementsAdapter.ViewHolder>() {
    private var info: AchievementsDetailsInfo? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setData(detailsInfo: AchievementsDetailsInfo?) {
        info = detailsInfo
        notifyDataSetChanged()
    }

    /**
     * With no data, or no rows, the grid is empty.
     */
    override fun getItemCount() = info?.rows?.size ?: 0

    /**
     * Only called for positions below getItemCount, which is zero without data, so info is set
     * here.
     */
    override fun getItemViewType(position: Int) = info!!.rows[position].rowType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        if (viewType == BaseAchievementRow.RowType.Header.ordinal) AchievementHeaderView(parent.context) else AchievementView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = info ?: return
        // A row of any other type is left unbound and keeps its view's previous content.
        when (val row = info.rows[position]) {
            is HeaderRow -> (holder.itemView as AchievementHeaderView).updateHeader(row.title.orEmpty())
            is AchievementRow -> (holder.itemView as AchievementView)
                .onRowSelected(row.achievement, info.transitionNames[info.achievementIndexes[position]], position)
        }
    }
}
