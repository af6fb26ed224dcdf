/*
 * Inflates the reset button layout and attaches it as this LinearLayout's children; the view keeps
 * no state of its own and registers no click handling.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solbetor.ui.DrawableRes
import com.solbetor.ui.LayoutIds

class ResetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(LayoutIds.resetButton, this, true)
        val disabledColor = ContextCompat.getColor(context, DrawableRes.inactiveBackground)
        val enabledColor = ContextCompat.getColor(context, DrawableRes.resetEnabled)
    }
}
