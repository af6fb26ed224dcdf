package analytics.events

/** Sign-in succeeded. */
data object AuthSucceeded : AnalyticsEvent(name = "auth_succeeded", parameters = emptyMap())
