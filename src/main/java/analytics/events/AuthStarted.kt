package analytics.events

/** Sign-in started. */
data object AuthStarted : AnalyticsEvent(name = "auth_started", parameters = emptyMap())
