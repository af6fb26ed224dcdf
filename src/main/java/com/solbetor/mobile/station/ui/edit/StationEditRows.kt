package com.solbetor.mobile.station.ui.edit

import android.view.ViewGroup
import com.solbetor.mobile.station.ui.edit.view.StationEditSelectorRow

/** det12: a yes/no row added to one of the edit screen's tabs, showing the answer kept so far and reporting changes. */
internal fun ViewGroup.addSelectorRow(
    value: StationEditSelectorValue?,
    listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit,
    bind: StationEditSelectorRow.() -> Unit
) {
    val row = StationEditSelectorRow(context)
    row.bind()
    if (value != null) row.setSelectorValue(value)
    row.setSelectorListener(listener)
    addView(row)
}
