/*
 * Shows one row of the station search lists: a title with a leading icon, plus an optional summary
 * line. bind() fills the title, the icon and the summary, each through its own helper, from a
 * CommonSearchRowModel. The model's rowType picks the icon and marks the location-permission and
 * location-services rows with the error colour.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.station.picker.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ViewUtils
import unnamed.ActionBarTitleRes
import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.ViewIds3

class StationSearchRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.view_station_search_row, this, true)
    }

    private fun bindSummary(searchRowModel: CommonSearchRowModel) {
        // The summary label and text are only made visible when a subtitle exists. With no
        // subtitle, their visibility stays as the layout set it.
        searchRowModel.subtitle?.let {
            ViewUtils.visible(findViewById<TypeFaceTextView>(ViewIds3.summaryLabel))
            ViewUtils.visible(findViewById<TypeFaceTextView>(ViewIds3.summaryText))

            findViewById<TextView>(ViewIds3.summaryText).text = it
        }
    }

    private fun setIconDrawable(drawableId: Int) {
        // Puts the drawable at the start edge. The zeros leave the other three edges without a
        // drawable.
        findViewById<TypeFaceTextView>(ViewIds3.titleText).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    fun bind(searchRowModel: CommonSearchRowModel, shouldHideDividerLine: Boolean = false) {
        bindTitle(searchRowModel)
        // The rowType both chooses the icon here and, in bindTitle, decides whether the title uses
        // the error colour.
        bindIcon(searchRowModel.rowType)
        bindSummary(searchRowModel)
    }

    private fun bindTitle(searchRowModel: CommonSearchRowModel) {
        with(findViewById<TextView>(ViewIds3.titleText)) {
            text = searchRowModel.title

            // Only the two location-problem row types recolour the title. Every other type keeps
            // the colour from the layout.
            when (searchRowModel.rowType) {
                CommonSearchRowModel.RowType.LocationPermissionNotGranted,
                CommonSearchRowModel.RowType.LocationServicesNotEnabled -> setTextColor(ContextCompat.getColor(context, ColorIds.error))
                else -> {
                }
            }
        }
    }

    private fun bindIcon(rowType: CommonSearchRowModel.RowType) {
        when (rowType) {
            CommonSearchRowModel.RowType.RecentSearch -> setIconDrawable(ActionBarTitleRes.ic_recent_search)
            CommonSearchRowModel.RowType.SearchResult -> setIconDrawable(ActionBarTitleRes.ic_search_result)
            else -> setIconDrawable(ActionBarTitleRes.ic_location)
        }
    }
}
