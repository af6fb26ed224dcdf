package unnamed

/** The older screens' name for an analytics source. */
interface ActivityContext : AnalyticsSource
