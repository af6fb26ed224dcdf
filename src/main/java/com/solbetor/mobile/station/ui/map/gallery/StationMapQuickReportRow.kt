/*
 * Lays out the station row's quick actions: a report-prices button and a directions button, whose
 * clicks go to the optional row listener along with the current station. The layout is inflated
 * into this view when it is built. The buttons are wired each time the view is attached to a
 * window, and their subscriptions are held in one CompositeDisposable that is cleared on detach.
 * The query delegate must be assigned before the view is attached, because attaching reads it to
 * decide whether the report button is shown.
 */
package com.solbetor.mobile.station.ui.map.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.createClickListener
import com.solbetor.mobile.common.utils.hide
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.StationMapRowListener
import unnamed.ViewBinder
import unnamed.addTo

class StationMapQuickReportRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(StationLayouts.stationMapQuickReportRow, this, true)
        ViewBinder.bindAll(this)
    }

    /**
     * Must be set before onAttachedToWindow runs, since isSarSearch reads it there and an
     * unassigned lateinit property throws.
     */
    lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate

    var stationMapRowListener: StationMapRowListener? = null
    /**
     * Read when a click arrives, not when the click is subscribed, so a station set after
     * attachment is still the one passed on; it may be null.
     */
    var station: Station? = null

    private val disposables = CompositeDisposable()

    /**
     * Compares by identity with SearchMode.SAR; a null search or null mode gives false, which
     * keeps the report button active.
     */
    private val isSarSearch: Boolean
        get() = stationListQueryServiceDelegate.getSearch()?.mode === SearchMode.SAR

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Price reporting is not offered for SAR searches
        if (isSarSearch) {
            // In the SAR case the button is only hidden and gets no click subscription.
            hide(findViewById<TypeFaceTextView>(StationIds.reportPrices))
        } else {
            val reportPrices = findViewById<TypeFaceTextView>(StationIds.reportPrices)
            reportPrices.createClickListener().subscribe {
                stationMapRowListener?.onReportPricesClicked(station, "Report_Prices_Button")
            }.addTo(disposables)
        }

        val directions = findViewById<TypeFaceTextView>(StationIds.directions)
        directions.createClickListener().subscribe {
            stationMapRowListener?.onDirectionsClicked(station)
        }.addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // re-attach can add fresh ones; dispose() would instantly dispose anything added
        // afterwards.
        disposables.clear()
    }

}
