package unnamed

/** The station editor's amenities tab opened (by a tap on its tab or a swipe to it). */
class StationEditAmenitiesTabEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Station_Edit_Amenities_Tab_Clicked", source, uiSource)
