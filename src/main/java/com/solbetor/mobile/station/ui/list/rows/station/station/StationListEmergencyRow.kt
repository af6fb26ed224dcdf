/*
 * A horizontally centred row, inflated from its own layout, whose emergency button forwards clicks
 * to an optional listener. The click binding exists only while the view is attached: it is made on
 * attach and cleared on detach.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

import unnamed.DisposableBag

class StationListEmergencyRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var emergencyListener: EmergencyRowListener? = null
    private val disposables = DisposableBag()

    init {
        // Inflates directly into this LinearLayout, so the layout's views become this row's
        // children.
        LayoutInflater.from(context).inflate(StationLayouts.stationListEmergencyRow, this, true)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun onEmergencyClick() {
        emergencyListener?.onEmergencyClicked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in layout-editor previews.
        if (!isInEditMode) {
            ViewUtils.bindClick(
                findViewById(StationIds.emergencyButton),
                disposables,
                ::onEmergencyClick
            )
        }
    }

    /**
     * Clearing the bag drops the click binding, and a later attach binds it again.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Clicks that arrive before a listener is set are ignored.
     */
    fun setEmergencyRowListener(emergencyRowListener: EmergencyRowListener) {
        emergencyListener = emergencyRowListener
    }

    interface EmergencyRowListener {
        fun onEmergencyClicked()
    }
}
