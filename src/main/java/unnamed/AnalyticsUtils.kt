package unnamed

import com.solbetor.mobile.common.utils.FilteringUtilsDelegate

/** Values as the analytics events name them. */
object AnalyticsUtils {
    /** The sort of the active filters ("Smart", "Price", "Distance"). */
    @JvmStatic
    fun toAnalyticsValue(filters: FilteringUtilsDelegate.ActiveFilters) = filters.filterSummary
}
