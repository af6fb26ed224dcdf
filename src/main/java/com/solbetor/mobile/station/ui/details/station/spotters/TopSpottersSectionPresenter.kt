/*
 * Runs the top spotters section: it watches the spotter list held by TopSpottersViewModel and
 * shows or hides the view depending on that list. It registers itself with the owner's lifecycle
 * in init, starts observing in onCreate and stops in onDestroy. Row taps are turned into a
 * registration check, an analytics event and a call to the host listener.
 */
package com.solbetor.mobile.station.ui.details.station.spotters

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.solbetor.mobile.analytics.events.PointsEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LeaderboardRowModel
import com.solbetor.mobile.common.entities.responses.v2.WsTopSpotter
import com.solbetor.mobile.common.ui.station.TopSpotterRow
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.station.ui.details.viewmodels.TopSpottersViewModel

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class TopSpottersSectionPresenter(
    private val view: TopSpottersSectionContract,
    private val dataManager: DataManagerDelegate,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    private val listener: TopSpottersSectionView.TopSpottersSectionListener,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver, TopSpotterRow.RowClickListener {
    /**
     * The view model is fetched on first access, which is normally onCreate, not at construction.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(TopSpottersViewModel::class.java) as TopSpottersViewModel
    }
    private val viewModel: TopSpottersViewModel
        get() = viewModelLazy.value

    /**
     * A null or empty list hides the whole section; the ?: fallback only satisfies the type,
     * because null has already been handled.
     */
    private val spotterObserver = Observer<ArrayList<WsTopSpotter>?> { topSpotters ->
        if (CollectionUtils.isNullOrEmpty(
                topSpotters
            )
        ) {
            view.hide()
        } else {
            view.show()
            view.showTopSpotters(topSpotters ?: ArrayList())
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * A null spotter is ignored, and no event is logged for it.
     */
    override fun onRowClick(spotter: LeaderboardRowModel?, row: TopSpotterRow?) {
        spotter?.let {
            val isRegistered = dataManager.isMemberRegistered(spotter.memberName)
            // The last argument records whether the tapped member is registered, as "Yes" or "No".
            analytics.logEvent(PointsEvent(analyticsSource, "Button", if (isRegistered) "Yes" else "No"))
            listener.onSpotterClicked(isRegistered, spotter.memberName)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The same observer instance added in onCreate is removed here.
        viewModel.topSpotters.removeObserver(spotterObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.topSpotters.observe(lifecycleOwner, spotterObserver)
    }
}
