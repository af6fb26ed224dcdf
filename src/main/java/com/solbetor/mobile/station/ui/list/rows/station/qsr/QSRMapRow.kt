package com.solbetor.mobile.station.ui.list.rows.station.qsr

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.QuickServiceRestaurant
import com.solbetor.mobile.common.interfaces.StationListListener

/** A quick-service restaurant's row on the map's station card: its name and address. */
class QSRMapRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val nameText = TextView(context)
    private val addressText = TextView(context)

    init {
        orientation = VERTICAL
        addView(nameText)
        addView(addressText)
    }

    fun bind(qsr: QuickServiceRestaurant) {
        nameText.text = qsr.quickServiceRestaurant.info?.name
        addressText.text = qsr.quickServiceRestaurant.info?.getFullAddress(context)
    }

    /** A restaurant's row takes no taps (the listener's calls are the stations'). */
    fun setStationMapRowListener(listener: StationListListener?) = Unit
}
