package unnamed

/** A tap on the older profile's leaderboard card. */
class LeaderboardButtonEvent(source: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent("Leaderboard_Button_Clicked", source, uiSource)
