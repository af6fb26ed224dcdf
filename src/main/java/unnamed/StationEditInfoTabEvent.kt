package unnamed

/** The station editor's info tab opened (by a tap on its tab or a swipe to it). */
class StationEditInfoTabEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Station_Edit_Info_Tab_Clicked", source, uiSource)
