package unnamed

/** Logged when the install attribution (ad, ad set) was saved for the driving SDK. */
class AttributionSavedEvent(analyticsSource: AnalyticsSource?, uiSource: String?) : BaseAnalyticsEvent("Attribution_Saved", analyticsSource, uiSource)
