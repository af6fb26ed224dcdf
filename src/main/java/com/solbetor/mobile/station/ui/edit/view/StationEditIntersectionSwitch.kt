/*
 * Provides a yes/no switch that keeps the current answer in a boolean and restyles both buttons on
 * every change. Taps on either button and calls to setSwitch take the same selectYes or selectNo
 * path. That path sets the flag, swaps text colors and backgrounds so that one button looks
 * active, then notifies the listener.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class StationEditIntersectionSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {
    /**
     * Starts false, so currentSelectedValue reads false until a button is tapped or setSwitch
     * runs.
     */
    private var selected = false

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationEditIntersectionSwitch, this)

        ViewUtils.setOnClick(findViewById<TextView>(StationIds.yesButton), null) {
            selectYes()
        }

        ViewUtils.setOnClick(findViewById<TextView>(StationIds.noButton), null) {
            selectNo()
        }

        findViewById<CardView>(StationIds.selectorCardView).cardElevation = 0f
    }

    private fun selectNo() {
        selected = false

        findViewById<TextView>(StationIds.yesButton).setTextColor(ContextCompat.getColor(context, StationColors.colorInactive))
        findViewById<TextView>(StationIds.noButton).setTextColor(ContextCompat.getColor(context, StationColors.colorActive))

        findViewById<TextView>(StationIds.yesButton).background =
            ContextCompat.getDrawable(context, DrawableRes.switchYesUnselected)
        findViewById<TextView>(StationIds.noButton).background =
            ContextCompat.getDrawable(context, DrawableRes.switchNoSelected)

        // The listener is called even when the answer did not change, so tapping Yes twice reports
        // true twice.
        listener?.invoke(selected)
    }

    private fun selectYes() {
        selected = true

        findViewById<TextView>(StationIds.yesButton).setTextColor(ContextCompat.getColor(context, StationColors.colorActive))
        findViewById<TextView>(StationIds.noButton).setTextColor(ContextCompat.getColor(context, StationColors.colorInactive))

        findViewById<TextView>(StationIds.yesButton).background =
            ContextCompat.getDrawable(context, DrawableRes.switchYesSelected)
        findViewById<TextView>(StationIds.noButton).background =
            ContextCompat.getDrawable(context, DrawableRes.switchNoUnselected)

        listener?.invoke(selected)
    }

    /**
     * Null until setListener is called; selectYes and selectNo skip notification while it is null.
     */
    private var listener: ((Boolean) -> Unit)? = null

    fun setListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    /**
     * This runs the same path as a tap, so the listener set through setListener also hears values
     * set here.
     */
    fun setSwitch(value: Boolean) {
        if (value) {
            selectYes()
        } else {
            selectNo()
        }
    }

    val currentSelectedValue: Boolean
        get() = selected
}
