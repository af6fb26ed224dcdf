/*
 * Shows a helper row with a title, an action button and a sawtooth view, and reports button taps
 * to a listener along with the row's type and the row itself. bind sets the texts by type and
 * stores the listener. Attaching wires the button's clicks, and detaching clears them and drops
 * the listener, so a row must be bound again after detach before taps reach anyone.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import unnamed.DisposableBag

class StationListHelperRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var listener: ActionListener? = null

    // -1 until bind() assigns a row type
    var type = -1
    private val clickHandler = DisposableBag()

    private var titleView: TextView? = null
    private var actionButton: Button? = null
    private var sawtoothView: SawtoothView? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(StationLayouts.stationListHelperRow, this, true)
        titleView = findViewById(StationIds.helperRowTitle)
        actionButton = findViewById(StationIds.helperRowButton)
        sawtoothView = findViewById(StationIds.helperRowSawtooth)
    }

    /**
     * Types 0 and 1 share the title and the animate call and differ only in the button text; any
     * other type still stores type and listener but leaves the views as they were.
     */
    fun bind(type: Int, listener: ActionListener) {
        this.type = type
        this.listener = listener
        when (type) {
            0 -> {
                titleView?.setText(StringRes.helperRowTitle)
                actionButton?.setText(StringRes.helperRowActionDefault)
                AnimatorHelper.animate(sawtoothView)
            }
            1 -> {
                titleView?.setText(StringRes.helperRowTitle)
                actionButton?.setText(StringRes.helperRowActionAlternate)
                AnimatorHelper.animate(sawtoothView)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val button = findViewById<View>(StationIds.helperRowButton)
        ViewUtils.observeClicks(button, clickHandler, ::onActionButtonClick)
    }

    /**
     * After this, taps call nothing until bind supplies a listener again, even if the view is
     * reattached.
     */
    override fun onDetachedFromWindow() {
        clickHandler.clear()
        listener = null
        super.onDetachedFromWindow()
    }

    private fun onActionButtonClick() {
        listener?.onAction(type, this)
    }

    interface ActionListener {
        fun onAction(type: Int, row: StationListHelperRow)
    }
}
