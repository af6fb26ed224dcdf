package unnamed

/** A search started from the older station-list toolbar: its text, the member (if any) and where it was made. */
class TrackSearchEvent(screen: AnalyticsSource?, uiSource: String?, private val term: String?, private val memberId: String?,
                       private val source: String?) : DetailedAnalyticsEvent("Search", screen, uiSource) {
    override fun getDetailsMap(): Map<String, String?> = mapOf("term" to term, "member_id" to memberId, "source" to source)
}
