package unnamed

/** A tap on an achievement's cell of the older achievements grid, with the achievement's title. */
class AchievementClickEvent(source: AnalyticsSource, uiSource: String?, private val title: String?) :
    BaseAnalyticsEvent("Achievement_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Achievement" to title)
}
