package unnamed

/** A message shown to the user on a screen (the older search's favourites refused to a guest). */
class DialogShownEvent(source: AnalyticsSource?, uiSource: String?) : BaseAnalyticsEvent("Dialog_Shown", source, uiSource)
