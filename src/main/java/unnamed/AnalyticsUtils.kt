package unnamed

import com.solbetor.mobile.common.utils.FilteringUtilsDelegate

/** Values as the analytics events name them. */
object AnalyticsUtils {
    /** The sort of the active filters ("Smart", "Price", "Distance"). */
    @JvmStatic
    fun toAnalyticsValue(filters: FilteringUtilsDelegate.ActiveFilters) = filters.filterSummary

    /** A tap on an element of the screen (the older toolbar's search box: "Search_Bar"). */
    @JvmStatic
    fun trackEvent(screen: AnalyticsSource?, uiSource: String?) = App.getInstance().analytics.trackClick(screen, uiSource)
}
