package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate

/** The station list's state as the station events report it: the filters and sort of the current search. */
class AnalyticsHelper(private val filteringUtils: FilteringUtilsDelegate, private val search: StationListQueryServiceDelegate) {
    fun getStatus(dataManager: DataManagerDelegate) = filteringUtils.activeFilters(dataManager, search.filterGroup)
}
