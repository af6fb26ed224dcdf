package unnamed

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.HomeCardImpression

/** Logs a home card's impressions (its name, row and whether it was viewed) with the app's analytics. */
object ImpressionLogger {
    /** The card's last page was seen. */
    @JvmStatic
    fun logImpression(impression: HomeCardImpression) = log("Home_Card_Impression", impression)

    /** The card's row in the feed, once its last page was seen. */
    @JvmStatic
    fun logRowImpression(impression: HomeCardImpression) = log("Home_Card_Row_Impression", impression)

    private fun log(name: String, impression: HomeCardImpression) = ServiceLocator.get().analyticsDelegate.logEvent(
        object : BaseAnalyticsEvent(name, null, impression.cardName) {
            override fun getDetailsMap() = mapOf("Card_Name" to impression.cardName, "Row" to impression.row.toString(),
                "Was_Viewed" to impression.wasViewed().toString())
        })
}
