package unnamed

/** The home challenges card was tapped by a member (the challenges open). */
class ChallengeCardEvent(source: AnalyticsSource?, uiSource: String?) : BaseAnalyticsEvent("Challenges_Card_Clicked", source, uiSource)
