package unnamed

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.PersonalizedCardAnalyticsInstructionEvent

/** account: reports a card's event (shown, tapped) as the card's own analytics events, from the screen showing it. */
class HomeCardAnalyticsProcessor(private val analyticsDelegate: AnalyticsDelegate) {
    fun process(card: AnalyticsEventRecord, event: PersonalizedCardAnalyticsInstructionEvent, source: AnalyticsSource) =
        card.events.forEach { analyticsDelegate.logEvent(BaseAnalyticsEvent("${it.name}_${event.name}", source, "Card")) }
}
