/*
 * Inflates the station list's empty-row layout into this LinearLayout as its own children, so the
 * row shows that layout with no further logic.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.station.StationLayouts

class StationListEmptyRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationListEmptyRow, this, true)
    }
}
