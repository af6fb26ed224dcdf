/*
 * Maps the venue view model's map state onto a spacer view. After the owner's onCreate, it
 * observes mapState and calls show, hide or refreshLayout on the FilterSectionView delegate. A
 * spacer click sets the state to EXPANDED, and the observer turns that into show.
 */
package com.solbetor.mobile.station.ui.details.venue.mapspacer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.StationMapExpandedEvent
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class MapSpacerPresenter(
    private val delegate: FilterSectionView,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    viewModelDelegate: ViewModelDelegate
) :
    DefaultLifecycleObserver {

    /**
     * The view model is resolved on first use and cast. If the delegate returns any other type,
     * the cast throws ClassCastException.
     */
    private val viewModel: VenueViewModel by lazy { viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel }

    // The first contraction only hides the spacer; later ones animate it to the contracted height
    private var hasContracted: Boolean = false

    /**
     * Null states and states other than CONTRACTED or EXPANDED do nothing. For example, the
     * sequence CONTRACTED, EXPANDED, CONTRACTED gives hide, then show, then refreshLayout.
     */
    private val mapStateObserver = Observer<MapState> { mapState ->
        mapState?.let {
            when (it) {
                MapState.CONTRACTED -> {
                    if (hasContracted) {
                        delegate.refreshLayout()
                    } else {
                        delegate.hide()
                        hasContracted = true
                    }
                }
                MapState.EXPANDED -> delegate.show()
                else -> {
                }
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun spacerClicked() {
        if (viewModel.mapState.value == MapState.CONTRACTED) {
            // The event is logged before the state is written, so the check sees the previous
            // state. A click while already EXPANDED logs nothing, and a missing venue id is sent
            // as 0.
            analyticsDelegate.logEvent(
                StationMapExpandedEvent(
                    analyticsSource,
                    "Map",
                    viewModel.venueId.value ?: 0
                )
            )
        }
        viewModel.mapState.value = MapState.EXPANDED
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModel.mapState.observe(lifecycleOwner, mapStateObserver)
    }
}
