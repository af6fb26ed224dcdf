package unnamed

/** A screen that names itself to analytics. */
interface AnalyticsScreen : AnalyticsSource
