package unnamed

import com.solbetor.mobile.common.entities.Search

/** The search as the analytics events name its type ("Near Me", "SAR", ...); none without a search. */
fun Search?.toAnalyticsFilters(): String = this?.mode?.toString() ?: ""
