/*
 * Renders a station-list row that tells the user how many stations were filtered out and offers a
 * button to show them. bind reads the current filter group from the injected query service and
 * picks filtered or unfiltered wording. It then shows either the button or an icon, depending on
 * whether the filtered-out stations are already being shown. Button clicks go to the listener
 * handed to bind; attaching wires them and detaching clears them.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.MathUtils
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import javax.inject.Inject
import unnamed.DisposableBag
import unnamed.ViewBinder

class StationListRemainingStationsRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {
    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils
    @Inject
    lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate
    @Inject
    lateinit var filteringUtilsDelegate: FilteringUtilsDelegate

    private var listener: RemainingStationsListener? = null
    private var generation = -1

    private val clickHandler = DisposableBag()

    init {
        LayoutInflater.from(context).inflate(StationLayouts.stationListRemainingStationsRow, this, true)
        // The injected fields are filled here, after inflation; bind reads all three lateinit
        // fields, which throw if read before this injection has set them.
        ViewBinder.inject(this)

        orientation = VERTICAL
        // A LayoutTransition lets this container animate changes to its children, such as the show
        // and hide swaps done in bind.
        layoutTransition = LayoutTransition()
    }

    fun bind(listener: RemainingStationsListener, isShowingFilteredOutStations: Boolean, numberOfStationsFilteredOut: Int) {
        this.listener = listener

        generation = MathUtils.add(generation, 1)

        val isFiltered = filteringUtilsDelegate.isFilterApplied(stationListQueryServiceDelegate.filterGroup)
        // The filter name is fetched even when no filter applies, but only the filtered texts use
        // it; with a filter, a count of 5 is passed as the string "5" followed by the name into
        // the body text.
        val filterName = filteringUtilsDelegate.getFilterName(networkUtilsDelegate.getRegionCode(), stationListQueryServiceDelegate.filterGroup)
        if (isFiltered) {
            findViewById<TextView>(StationIds.remainingStationsTitle).text = context.getString(StringRes.remainingStationsFilteredTitle, filterName)
            findViewById<TextView>(StationIds.remainingStationsBody).text = context.getString(StringRes.remainingStationsFilteredBody, numberOfStationsFilteredOut.toString(), filterName)
            findViewById<TextView>(StationIds.showOtherStationsButton).text = context.getString(StringRes.showOtherStationsFiltered, filterName)
        } else {
            findViewById<TextView>(StationIds.remainingStationsTitle).text = context.getString(StringRes.remainingStationsTitle)
            findViewById<TextView>(StationIds.remainingStationsBody).text = context.getString(StringRes.remainingStationsBody, numberOfStationsFilteredOut.toString())
            findViewById<TextView>(StationIds.showOtherStationsButton).text = context.getString(StringRes.showOtherStations)
        }

        // Each branch hides one of the button and the icon and shows the other, so after bind
        // exactly one of them is visible.
        if (isShowingFilteredOutStations) {
            ViewUtils.hide(findViewById(StationIds.showOtherStationsButton))
            ViewUtils.show(findViewById(StationIds.remainingStationsIcon))
        } else {
            ViewUtils.hide(findViewById(StationIds.remainingStationsIcon))
            ViewUtils.show(findViewById(StationIds.showOtherStationsButton))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val button = findViewById<TextView>(StationIds.showOtherStationsButton)
        ViewUtils.observeClicks(button, clickHandler, ::onShowRemainingStationsClick)
    }

    /**
     * Dropping the listener means a click after reattachment does nothing until bind runs again.
     */
    override fun onDetachedFromWindow() {
        clickHandler.clear()
        listener = null
        super.onDetachedFromWindow()
    }

    private fun onShowRemainingStationsClick() {
        listener?.onShowRemainingStations()
    }

    interface RemainingStationsListener {
        fun onShowRemainingStations()
    }
}
