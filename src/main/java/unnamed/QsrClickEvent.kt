package unnamed

/** A quick-service restaurant's row on the older station map was used: the venue and what was done (e.g. "Google_Maps"). */
class QsrClickEvent(source: AnalyticsSource, uiSource: String?, private val venueId: Int, private val action: String) :
    DetailedAnalyticsEvent("Qsr_Clicked", source, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("Venue_ID" to venueId.toString(), "Action" to action)
}
