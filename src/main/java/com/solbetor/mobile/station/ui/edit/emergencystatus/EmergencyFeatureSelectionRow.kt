/*
 * Shows one emergency report type as a row with a name, an icon and a three-way selector, and
 * relays the selector's changes tagged with that report type. Callers must run bind before any
 * selector change can reach the listener set through setSelectorListener. onDestroy drops the
 * selector's callback.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import unnamed.Destroyable
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.view.StationEditSelector

class EmergencyFeatureSelectionRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle), Destroyable {
    /**
     * Set only by bind. Reading it before bind throws, and that includes a selector change
     * arriving through the setSelectorListener callback before bind has run.
     */
    lateinit var reportType: EmergencyStatusReportType
        private set

    init {
        LayoutInflater.from(context).inflate(StationLayouts.emergencyFeatureSelectionRow, this)
    }

    fun bind(
        reportType: EmergencyStatusReportType,
        text: String,
        icon: Drawable?
    ) {
        this.reportType = reportType
        // The selector sends this id back with each change, so a report type with ordinal 3 is
        // reported as 3. The listener below ignores that id and uses reportType instead.
        findViewById<StationEditSelector>(StationIds.selector).selectorId = reportType.ordinal
        findViewById<TypeFaceTextView>(StationIds.name).text = text
        findViewById<ImageView>(StationIds.icon).setImageDrawable(icon)
    }

    fun setSelectorListener(listener: (EmergencyStatusReportType, StationEditSelectorValue) -> Unit) {
        findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener = { _, _, value ->
            listener(reportType, value)
        }
    }

    fun setSelectorValue(value: StationEditSelectorValue) {
        findViewById<StationEditSelector>(StationIds.selector).setSelectorValue(value)
    }

    override fun onDestroy() {
        findViewById<StationEditSelector>(StationIds.selector).onValueChangedListener = null
    }
}
