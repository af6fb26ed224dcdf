package unnamed

/** A tap on the older profile's draw entries button. */
class DrawEntriesButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Draw_Entries_Button_Clicked", source, uiSource)
