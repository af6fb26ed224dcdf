/*
 * Inflates the bottom sheet row layout straight into this FrameLayout as a child, so its label is
 * found on the row itself.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.LayoutIds3
import unnamed.ViewIds3

class FuelLogBottomSheetRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.fuel_log_bottom_sheet_row, this, true)
    }

    /**
     * The label is looked up again on each call instead of being kept, and each call replaces the
     * text the row held.
     */
    fun setText(name: String) {
        val textView: TextView = findViewById(ViewIds3.log_text)
        textView.text = name
    }
}
