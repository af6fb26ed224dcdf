package analytics.events

/** Events about the app install id. */
sealed class InstallIdEvent(name: String) : AnalyticsEvent(name = name, parameters = emptyMap()) {
    /** No install id was stored, so a new one was made. */
    data object Generated : InstallIdEvent("install_id_generated")
}
