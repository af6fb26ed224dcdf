/*
 * A single row that inflates a fuel type layout into itself and shows one fuel name in its
 * fuelType text view.
 */
package com.solbetor.mobile.station.ui.list.firsttimemodal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.solbetor.mobile.station.R

class FuelTypeRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.row_fuel_type, this, true)
    }

    /**
     * Looks up the text view on each call, so calling it again replaces the shown name.
     */
    fun setFuelType(fuelName: String) {
        val fuelNameText = findViewById<TextView>(R.id.fuelType)
        fuelNameText.text = fuelName
    }
}
