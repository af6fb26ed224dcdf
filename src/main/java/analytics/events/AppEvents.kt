package analytics.events

/** Events about the app itself. */
sealed class AppEvents(name: String) : AnalyticsEvent(name = name, parameters = emptyMap()) {
    /** The app runs a version other than the one it ran last. */
    data object VERSION_CHANGED : AppEvents("app_version_changed")
}
