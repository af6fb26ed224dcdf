/*
 * Injects the ad badge views by their runtime type. An AdBadgesView gets a new AdBadgesPresenter
 * built from the details host and the injected delegates. A StationDetailsAdBadge gets the
 * analytics and data manager delegates set directly. Any other target is left untouched.
 */
package com.solbetor.mobile.station.ui.details.venue.adbadges

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.di.DetailsInjectors
import com.solbetor.mobile.station.ui.details.station.StationDetailsAdBadge
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.FirstPartyAdServiceProvider
import unnamed.ViewModelDelegate

/** Fills the details screen's ad badges: the screen is their lifecycle, view models, analytics source and listener (the badge modal). */
class AdBadgesInjector @Inject constructor(
    private val stationUtils: StationUtilsDelegate, private val location: LocationManager2, private val analytics: AnalyticsDelegate,
    private val dataManager: DataManagerDelegate
) {
    fun inject(target: Any) {
        when (target) {
            is AdBadgesView -> {
                val screen = DetailsInjectors.host(target)
                // The host is cast to ViewModelDelegate unchecked, so it must implement it; the
                // listener uses as?, which gives null when the host does not implement
                // AdBadgesListener.
                target.presenter = AdBadgesPresenter(target, screen, screen as ViewModelDelegate, stationUtils, location,
                    screen as? AdBadgesView.AdBadgesListener, analytics, screen, FirstPartyAdServiceProvider(), dataManager)
            }
            is StationDetailsAdBadge -> {
                target.analyticsDelegate = analytics
                target.dataManageDelegate = dataManager
            }
        }
    }
}
