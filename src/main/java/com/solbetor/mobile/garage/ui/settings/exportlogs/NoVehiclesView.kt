/*
 * Shows the placeholder used when there are no vehicles: it inflates its layout into itself and
 * stacks the children vertically, centred horizontally.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.LayoutIds3

class NoVehiclesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        // Attaching to this makes the inflated views children of this layout, so the orientation
        // and gravity set below apply to them.
        LayoutInflater.from(context).inflate(LayoutIds3.view_export_no_vehicles, this, true)

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
