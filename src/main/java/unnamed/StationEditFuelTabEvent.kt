package unnamed

/** The station editor's fuel tab opened (by a tap on its tab or a swipe to it). */
class StationEditFuelTabEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Station_Edit_Fuel_Tab_Clicked", source, uiSource)
