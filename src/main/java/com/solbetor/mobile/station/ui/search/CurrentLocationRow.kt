/*
 * Renders the current-location entry of the search list. The constructor inflates the shared
 * search row layout into this view. bindRow then fills the title, puts the current-location icon
 * at its left, colours it, and sets a click listener that hands the bound model to the caller.
 */
package com.solbetor.mobile.station.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.SearchRowModel
import com.solbetor.mobile.common.entities.SearchRowType
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import kotlin.Function1

class CurrentLocationRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SearchRowView(context, attrs, defStyle) {
    init {

        // attachToRoot is true, so the layout's children join this view, which lets findViewById
        // in bindRow find them.
        LayoutInflater.from(context).inflate(StationLayouts.searchRow, this, true)
    }

    override fun bindRow(model: SearchRowModel, rowClicked: Function1<SearchRowModel, Unit>) {
        // The view id is the enum ordinal, so reordering SearchRowType changes it.
        id = SearchRowType.CurrentLocation.ordinal
        findViewById<TypeFaceTextView>(StationIds.titleText).text = model.title
        findViewById<TypeFaceTextView>(StationIds.titleText).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.currentLocationIcon, 0, 0, 0)
        findViewById<TypeFaceTextView>(StationIds.titleText).setTextColor(ContextCompat.getColor(context, StationColors.searchRowTitle))

        setOnClickListener(CurrentLocationRowListener(rowClicked, model))
        KeyboardUtils.closeSearchKeyboard(this)
    }

}
