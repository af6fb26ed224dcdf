package unnamed

/** A tap that moves within one of the older screens (the leaderboard's own row scrolling to the member). */
class ScreenEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Screen_Scrolled", source, uiSource)
