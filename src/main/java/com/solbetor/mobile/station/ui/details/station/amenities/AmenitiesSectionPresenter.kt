/*
 * Shows or hides the station amenities section by combining two LiveData streams from view models:
 * amenity ids and the current venue. The presenter registers itself as a lifecycle observer when
 * it is built. It subscribes to both streams in onCreate and unsubscribes in onDestroy. Each
 * change stores the latest value and recomputes the list: unknown, user-filtered and non-amenity
 * features are dropped before the delegate shows the rest. openAmenities tracks an analytics event
 * and passes the stored, unfiltered ids to the listener.
 */
package com.solbetor.mobile.station.ui.details.station.amenities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.solbetor.mobile.analytics.events.AmenitesOpenedEvent
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.entities.responses.v2.WsVenue
import com.solbetor.mobile.common.utils.CollectionUtils
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.station.ui.details.viewmodels.AmenitiesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class AmenitiesSectionPresenter(
    private val delegate: AmenitiesDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val filteringUtils: FilteringUtilsDelegate,
    private val crashUtilsDelegate: CrashReporter,
    private val mappingsManagerDelegate: MappingsManager,
    private val listener: AmenitiesSectionView.AmenitiesListener,
    private val analyticsSource: AnalyticsSource) : DefaultLifecycleObserver {

    /**
     * Latest values from the observers; the section is shown only once both are non-null.
     */
    private var venue: WsVenue? = null
    private var amenityIds: List<Int>? = null

    /**
     * Lazy, so the view model lookup waits until onCreate or onDestroy first reads it.
     */
    private val amenitiesViewModel: AmenitiesViewModel by lazy {
        viewModelDelegate.getViewModel(AmenitiesViewModel::class.java) as AmenitiesViewModel
    }

    private val venueViewModel: VenueViewModel by lazy {
        viewModelDelegate.getViewModel(VenueViewModel::class.java) as VenueViewModel
    }

    private val amenityIdsObserver = object : Observer<List<Int>?> {
        override fun onChanged(ids: List<Int>?) {
            amenityIds = ids
            updateAmenities()
        }
    }

    private val venueObserver = object : Observer<WsVenue?> {
        override fun onChanged(localVenue: WsVenue?) {
            venue = localVenue
            updateAmenities()
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Example: ids [1, 2, 3], where 2 is missing from the lookup and 3 is not an amenity. 2 is
     * reported and removed, 3 is removed, and [1] is shown. If either input is null, the section
     * is hidden.
     */
    private fun updateAmenities() {
        venue?.let { nonNullVenue ->
            amenityIds?.let { nonNullAmenityIds ->
                val filteredAmenityIds = filteringUtils.getFilteredAmenityIds()
                // Works on a copy so that removals do not change the list held by the view model.
                val amenitiesIdCopy = ArrayList(nonNullAmenityIds)
                // Drop unknown, filtered-out and non-amenity features in place
                var i = 0
                while (i < amenitiesIdCopy.size) {
                    val feature = mappingsManagerDelegate.getFeatureLookup()[amenitiesIdCopy[i]]
                    if (feature == null) {
                        crashUtilsDelegate.report(
                            NullPointerException("Station ID ${nonNullVenue.id} has a null feature(not in init). " +
                                "Feature id ${amenitiesIdCopy[i]}"))
                    }
                    if (feature == null || filteredAmenityIds.contains(feature.id) || !feature.isAmenity) {
                        amenitiesIdCopy.removeAt(i)
                        // Elements shift left after removeAt, so the decrement and the following
                        // increment keep the index on the element that moved into slot i.
                        i--
                    }
                    i++
                }

                if (CollectionUtils.isEmpty(amenitiesIdCopy)) {
                    delegate.hideAmenities()
                } else {
                    delegate.showAmenities(amenitiesIdCopy, nonNullVenue.info.country)
                }
                // Skips the fallback hide below once both values were present.
                return
            }
        }

        delegate.hideAmenities()
    }

    fun openAmenities() {
        venue?.let { nonNullVenue ->
            amenityIds?.let { nonNullAmentityIds ->
                analyticsDelegate.track(AmenitesOpenedEvent(analyticsSource, "Cell", nonNullVenue.id))
                // Passes the unfiltered ids, not the filtered list that is shown inline.
                listener.showAmenities(nonNullAmentityIds, nonNullVenue.info.country)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        amenitiesViewModel.amenityIds.observe(lifecycleOwner, amenityIdsObserver)
        venueViewModel.venue.observe(lifecycleOwner, venueObserver)
        // Before any value arrives, venue and amenityIds are still null, so this first call hides
        // the section.
        updateAmenities()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        amenitiesViewModel.amenityIds.removeObserver(amenityIdsObserver)
        venueViewModel.venue.removeObserver(venueObserver)
    }
}
