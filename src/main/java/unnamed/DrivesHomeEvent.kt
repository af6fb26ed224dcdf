package unnamed

/** The drives page of the My Car tab was opened (by a tab button or a swipe). */
class DrivesHomeEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent("Drives_Home_Opened", analyticsSource, uiSource)
