package unnamed

/** A tap on the older profile's settings. */
class SettingsButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Settings_Button_Clicked", source, uiSource)
