/*
 * Implements a three-state yes/default/no selector drawn as three image buttons, with the current
 * choice held in selectorValue. Each tap or setSelectorValue call runs one of three setters. A
 * setter tints the unchosen icons, clears the tint on the chosen one (none for default) and swaps
 * all three backgrounds. It then notifies onValueChangedListener with type, selectorId and the new
 * value, but only when the value actually changed. selectorId and type are passed through
 * unchanged, so a listener shared by several selectors can tell them apart.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

class StationEditSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {
    /**
     * Declared above the init block so that it is already resolved when init calls
     * setSelectorToDefault, which applies it.
     */
    private val tintColor: Int = ContextCompat.getColor(context, StationColors.colorTint)
    var selectorId: Int = 0
    var type = StationEditSelectorType.AMENITY
    /**
     * Starts at DEFAULT and is declared before init, so the setSelectorToDefault call in init only
     * styles the buttons and does not fire the listener.
     */
    private var selectorValue: StationEditSelectorValue = StationEditSelectorValue.DEFAULT

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationEditSelector, this)

        ViewUtils.setOnClick(findViewById<ImageView>(StationIds.yesButton), null, ::setSelectorToYes)

        ViewUtils.setOnClick(findViewById<ImageView>(StationIds.defaultValueButton), null, ::setSelectorToDefault)

        ViewUtils.setOnClick(findViewById<ImageView>(StationIds.noButton), null, ::setSelectorToNo)

        findViewById<CardView>(StationIds.selectorCardView).cardElevation = 0f

        // Gives the buttons the default look at construction to match the initial selectorValue.
        setSelectorToDefault()
    }

    /**
     * When default is chosen, every icon stays tinted and only the backgrounds mark the middle
     * button as selected.
     */
    private fun setSelectorToDefault() {
        findViewById<ImageView>(StationIds.yesButton).setColorFilter(tintColor)
        findViewById<ImageView>(StationIds.defaultValueButton).setColorFilter(tintColor)
        findViewById<ImageView>(StationIds.noButton).setColorFilter(tintColor)

        findViewById<ImageView>(StationIds.yesButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorYesUnselected)
        findViewById<ImageView>(StationIds.defaultValueButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorDefaultSelected)
        findViewById<ImageView>(StationIds.noButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorNoUnselected)

        // This guard suppresses notification for a repeated selection, so tapping the current
        // choice again, or setting the same value in code, calls no listener.
        if (selectorValue != StationEditSelectorValue.DEFAULT) {
            selectorValue = StationEditSelectorValue.DEFAULT
            onValueChangedListener?.invoke(type, selectorId, selectorValue)
        }
    }

    private fun setSelectorToNo() {
        findViewById<ImageView>(StationIds.yesButton).setColorFilter(tintColor)
        findViewById<ImageView>(StationIds.defaultValueButton).setColorFilter(tintColor)
        findViewById<ImageView>(StationIds.noButton).clearColorFilter()

        findViewById<ImageView>(StationIds.yesButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorYesUnselected)
        findViewById<ImageView>(StationIds.defaultValueButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorDefaultUnselected)
        findViewById<ImageView>(StationIds.noButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorNoSelected)

        if (selectorValue != StationEditSelectorValue.NO) {
            selectorValue = StationEditSelectorValue.NO
            onValueChangedListener?.invoke(type, selectorId, selectorValue)
        }
    }

    private fun setSelectorToYes() {
        findViewById<ImageView>(StationIds.yesButton).clearColorFilter()
        findViewById<ImageView>(StationIds.defaultValueButton).setColorFilter(tintColor)
        findViewById<ImageView>(StationIds.noButton).setColorFilter(tintColor)

        findViewById<ImageView>(StationIds.yesButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorYesSelected)
        findViewById<ImageView>(StationIds.defaultValueButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorDefaultUnselected)
        findViewById<ImageView>(StationIds.noButton).background =
            ContextCompat.getDrawable(context, DrawableRes.selectorNoUnselected)

        if (selectorValue != StationEditSelectorValue.YES) {
            selectorValue = StationEditSelectorValue.YES
            onValueChangedListener?.invoke(type, selectorId, selectorValue)
        }
    }

    /**
     * Fired by setSelectorValue as well as by taps, whenever the new value differs from the
     * current one.
     */
    var onValueChangedListener: ((StationEditSelectorType, Int, StationEditSelectorValue) -> Unit)? = null

    /**
     * Routes to the same setters as taps, so a change in code from YES to NO reports NO to the
     * listener. Values other than the three handled leave the view and the stored value unchanged.
     */
    fun setSelectorValue(value: StationEditSelectorValue) {
        when (value) {
            StationEditSelectorValue.YES -> setSelectorToYes()
            StationEditSelectorValue.DEFAULT -> setSelectorToDefault()
            StationEditSelectorValue.NO -> setSelectorToNo()
            else -> { }
        }
    }
}
