/*
 * Shows or hides the map's error banner on each search result, subscribing in start and disposing
 * in stop. ERROR shows the search error message. SUCCESS with a null or empty station list shows
 * the no-stations message, both animated. Any other result hides the banner without animation.
 */
package com.solbetor.mobile.station.ui.map.errorviews

import android.content.Context
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.SearchQueryResultStatus
import gbis.gbandroid.R
import io.reactivex.rxjava3.disposables.Disposable

/** The map's error banner follows the searches: a failed one or one without stations says so; the next search hides it. */
class MapErrorPresenter(
    private val view: MapErrorView,
    private val context: Context,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate
) {
    private var searches: Disposable? = null

    fun start() {
        searches = stationListQueryServiceDelegate.getSearchResults().subscribe {
            when {
                it.resultStatus == SearchQueryResultStatus.ERROR ->
                    view.showMessage(context.getString(R.string.stations_map_error_search), true)
                // A null collection and an empty station list both count as no stations here.
                it.resultStatus == SearchQueryResultStatus.SUCCESS && it.wsStationCollection?.stations.isNullOrEmpty() ->
                    view.showMessage(context.getString(R.string.stations_map_error_no_stations), true)
                else -> view.hide(false)
            }
        }
    }

    fun stop() {
        // Ends the subscription, after which no result reaches the view until start subscribes
        // again.
        searches?.dispose()
    }
}
