/*
 * Renders a recent-search entry in the search list. It inflates the shared search row layout, then
 * records the title's original bottom margin. bindRow sets the title and its colour. When the
 * model has a region, it shows that region on a second line and adds a gap under the title.
 * Otherwise it puts back the recorded margin and hides the region line.
 */
package com.solbetor.mobile.station.ui.search

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.SearchRowModel
import com.solbetor.mobile.common.entities.SearchRowType
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import kotlin.Function1

class RecentSearchRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SearchRowView(context, attrs, defStyle) {
    init {

        LayoutInflater.from(context).inflate(StationLayouts.searchRow, this, true)
    }

    /**
     * This value is read once, after the init block has inflated the layout. It must stay declared
     * below init, because init blocks and property initializers run in source order, and
     * findViewById finds no title before inflation. It falls back to 0 when the layout params hold
     * no margins.
     */
    private val titleBaseMarginBottom = (findViewById<TypeFaceTextView>(StationIds.titleText).layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    override fun bindRow(model: SearchRowModel, rowClicked: Function1<SearchRowModel, Unit>) {
        id = SearchRowType.RecentSearch.ordinal
        findViewById<TypeFaceTextView>(StationIds.titleText).text = model.title
        findViewById<TypeFaceTextView>(StationIds.titleText).setTextColor(ContextCompat.getColor(context, StationColors.searchRowTitle))
        // Only a non-empty region adds the margin and shows the region line; null or empty restores
        // both. The margin is 3dp truncated to whole pixels: density 1.5 gives 4.5, so 4.
        if (!model.region.isNullOrEmpty()) {
            // 3dp gap between the title and the region line below it
            ViewUtils.setMarginBottom(findViewById<TypeFaceTextView>(StationIds.titleText), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt())
            findViewById<TypeFaceTextView>(StationIds.regionText).text = model.region
            ViewUtils.visible(findViewById<TypeFaceTextView>(StationIds.regionText))
        } else {
            // This puts back the layout's own margin, so a row bound again after showing a region
            // does not keep the 3dp gap.
            ViewUtils.setMarginBottom(findViewById<TypeFaceTextView>(StationIds.titleText), titleBaseMarginBottom)
            // The text is cleared as well as hidden, so no region from an earlier model stays
            // behind.
            findViewById<TypeFaceTextView>(StationIds.regionText).text = null
            findViewById<TypeFaceTextView>(StationIds.regionText).visibility = View.GONE
        }
        // Each bind replaces the listener, so a click reports the model bound last.
        setOnClickListener(RecentSearchRowListener(rowClicked, model))
        KeyboardUtils.closeSearchKeyboard(this)
    }

}
