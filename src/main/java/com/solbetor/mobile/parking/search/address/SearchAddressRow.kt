/*
 * Shows one autocomplete prediction in a row by inflating its own layout into itself. The
 * prediction's primary text goes into addressText and its secondary text into cityStateText. Both
 * views are found again by id on every access through their getters.
 */
package com.solbetor.mobile.parking.search.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import unnamed.LayoutIds2
import unnamed.ViewBinder
import unnamed.ViewIds2

class SearchAddressRow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0):
    FrameLayout(context, attributeSet, defStyle) {

    private val cityStateText: TypeFaceTextView
        get() = findViewById(ViewIds2.cityStateText)

    private val addressText: TypeFaceTextView
        get() = findViewById(ViewIds2.addressText)

    init {
        LayoutInflater.from(context).inflate(LayoutIds2.search_address_row, this, true)
        ViewBinder.bind(this)
    }

    fun bind(autocompletePrediction: AutocompletePrediction?) {
        // A null style argument returns the text without character styling. A null prediction
        // blanks both lines.
        cityStateText.text = autocompletePrediction?.getSecondaryText(null)
        addressText.text = autocompletePrediction?.getPrimaryText(null)
    }

}
