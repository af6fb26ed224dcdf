/*
 * Fuel-type button that inflates its own label-and-icon layout and restyles it when activation
 * changes. When activated, the label is bold and white and the icon is the selected fuel icon.
 * When not activated, the label is normal weight in the default text color, the icon is
 * unselected, and the standard button background is applied. setFuelType changes only the label
 * text.
 */
package com.solbetor.mobile.station.ui.filters.fuel

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.ui.DrawableIds
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds

class FuelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.component_ribbon_fuel_button, this, true)
    }

    override fun setActivated(activated: Boolean) {
        // Calls super first so the activated and drawable state are updated before the children
        // are restyled.
        super.setActivated(activated)
        if (activated) {
            with(findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text)) {
                // Reuses the label's current typeface, so only the weight changes to bold.
                val origTypeface = findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text).typeface
                setTypeface(origTypeface, Typeface.BOLD)
            }

            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text).setTextColor(ContextCompat.getColor(context,
                DrawableRes.white))

            findViewById<ImageView>(ViewIds.component_ribbon_fuel_button_image).setImageResource(DrawableIds.ic_fuel_selected)
        } else {
            with(findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text)) {
                // A null typeface means the platform default family, so deactivating replaces any
                // custom font on the label.
                setTypeface(null, Typeface.NORMAL)
            }

            findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text).setTextColor(ContextCompat.getColor(context,
                DrawableRes.default_text))

            findViewById<ImageView>(ViewIds.component_ribbon_fuel_button_image).setImageResource(DrawableIds.ic_fuel_unselected)

            setBackgroundResource(DrawableIds.fuel_button_background)
        }
    }

    fun setFuelType(type: String) {
        with(findViewById<TypeFaceTextView>(ViewIds.component_ribbon_fuel_button_text)) {
            text = type
        }
    }
}
