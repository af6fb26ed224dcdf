/*
 * Shows a horizontal ribbon with one reset button; a click records a filters reset event labelled
 * "Button" and then posts RibbonResetSignal on the event bus.
 */
package com.solbetor.mobile.station.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.solbetor.mobile.analytics.events.FiltersResetEvent
import com.solbetor.mobile.common.di.EventBusDelegate
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.onClick
import com.solbetor.ui.LayoutIds
import com.solbetor.ui.ViewIds
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import com.solbetor.mobile.station.ui.filters.RibbonResetSignal
import unnamed.ViewBinder

class ResetRibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val host: AnalyticsSource
    private var viewCache = mutableMapOf<Int, View?>()

    /**
     * Both delegates are lateinit and must be assigned before the first click, or dispatchReset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventBusDelegate: EventBusDelegate

    lateinit var analyticsDelegate: AnalyticsDelegate

    init {
        // The hosting context must implement AnalyticsSource, otherwise this cast throws and the
        // view cannot be created.
        host = context as AnalyticsSource
        LayoutInflater.from(context).inflate(LayoutIds.resetRibbon, this, true)
        ViewBinder.bind(this)
        orientation = HORIZONTAL
        (getChildView(ViewIds.resetRibbonButton) as StyledAppCompatButton).onClick(null) { dispatchReset() }
    }

    private fun dispatchReset() {
        analyticsDelegate.track(FiltersResetEvent(host, "Button"))
        eventBusDelegate.post(RibbonResetSignal)
    }

    /**
     * Null lookups are cached but not treated as hits, so missing ids are searched again.
     */
    fun getChildView(id: Int): View? = viewCache[id] ?: findViewById<View>(id).also {
        viewCache[id] = it
    }
}
