/*
 * Inflates the vehicle selector layout into itself and exposes the car name text as a string that
 * can be read and written.
 */
package com.solbetor.mobile.garage.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import unnamed.LayoutIds
import unnamed.ViewIds

class VehicleSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.vehicle_selector, this, true)
    }

    /**
     * Reads and writes the carName child directly, so the value is always whatever that view
     * currently shows.
     */
    var value: String
        get() = findViewById<TextView>(ViewIds.carName).text.toString()
        set(string) {
            findViewById<TextView>(ViewIds.carName).text = string
        }
}
