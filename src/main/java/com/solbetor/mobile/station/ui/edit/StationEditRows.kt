package com.solbetor.mobile.station.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.solbetor.mobile.station.R
import com.solbetor.mobile.station.ui.edit.view.StationEditSelectorRow

/** A tab of the edit screen that lists yes/no rows (fuel, amenities). */
abstract class StationEditRowsPage : Fragment() {
    protected val rows: LinearLayout get() = requireView().findViewById(R.id.edit_rows)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.station_edit_rows, container, false)
}

/** A yes/no row added to one of the edit screen's tabs, showing the answer kept so far and reporting changes. */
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
