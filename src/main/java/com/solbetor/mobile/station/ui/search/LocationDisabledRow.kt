/*
 * Renders the search row shown when location is turned off on the phone. It inflates the
 * location-disabled layout. bindRow sets the title, icon and colour, fills the summary from the
 * model description, and shows the labelled action button. A click anywhere on the row goes to a
 * listener that passes the bound model back to the caller.
 */
package com.solbetor.mobile.station.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.entities.SearchRowModel
import com.solbetor.mobile.common.entities.SearchRowType
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import kotlin.Function1

class LocationDisabledRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SearchRowView(context, attrs, defStyle) {
    init {

        LayoutInflater.from(context).inflate(StationLayouts.searchLocationDisabledRow, this, true)
    }

    override fun bindRow(model: SearchRowModel, rowClicked: Function1<SearchRowModel, Unit>) {
        // Only this id and the listener class set this row apart from
        // LocationDisabledByPermissionRow.
        id = SearchRowType.LocationDisabledOnPhone.ordinal
        findViewById<TypeFaceTextView>(StationIds.titleTextLocation).text = model.title
        findViewById<TypeFaceTextView>(StationIds.titleTextLocation).setCompoundDrawablesWithIntrinsicBounds(DrawableRes.locationDisabledIcon, 0, 0, 0)
        findViewById<TypeFaceTextView>(StationIds.titleTextLocation).setTextColor(ContextCompat.getColor(context, StationColors.locationDisabledTitle))

        findViewById<TypeFaceTextView>(StationIds.summaryText).text = model.description
        // Visibility is forced on at every bind; this class never sets it back to hidden.
        findViewById<TypeFaceTextView>(StationIds.actionButton).visibility = View.VISIBLE
        findViewById<TypeFaceTextView>(StationIds.actionButton).setText(StringRes.actionButtonLabel)
        findViewById<TypeFaceTextView>(StationIds.actionButton).setTextColor(ContextCompat.getColor(context, StationColors.actionButtonText))

        // Each bind installs a fresh listener over the previous one.
        setOnClickListener(LocationDisabledRowListener(rowClicked, model))
        KeyboardUtils.closeSearchKeyboard(this)
    }

}
