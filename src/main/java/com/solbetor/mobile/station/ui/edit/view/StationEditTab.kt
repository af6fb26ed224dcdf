/*
 * Builds one tab from an inflated layout that holds a title text and an indicator view. Selecting
 * the tab shows the indicator and uses the selected text color, and deselecting it hides the
 * indicator and uses the unselected color.
 */
package com.solbetor.mobile.station.ui.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.viewGone
import com.solbetor.mobile.common.utils.viewVisible
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class StationEditTab @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationEditTab, this)

        // Zero width with weight 1 gives each tab an equal share of a horizontal LinearLayout; for
        // example, three tabs in a 900 px bar get 300 px each, and addView in the tab bar keeps
        // these params.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    override fun setSelected(selected: Boolean) {
        // Calling super first keeps the view's selected state in step with the colors set below.
        super.setSelected(selected)

        if (selected) {
            findViewById<View>(StationIds.stationEditTabIndicator).viewVisible()
            findViewById<TypeFaceTextView>(StationIds.stationEditTabText).setTextColor(ContextCompat.getColor(context, StationColors.stationEditTabSelected))
        } else {
            findViewById<View>(StationIds.stationEditTabIndicator).viewGone()
            findViewById<TypeFaceTextView>(StationIds.stationEditTabText).setTextColor(ContextCompat.getColor(context, StationColors.stationEditTabUnselected))
        }
    }

    fun setTitle(title: String) {
        val tv = findViewById<TypeFaceTextView>(StationIds.stationEditTabText)

        tv.text = title

    }
}
