package unnamed

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** A flow the orchestration service records (a card, a directions session, ...): its analytics events and whether it is still going on. */
/** account: also a card the service places (the good-luck modal's compact card): its kind and margins, content and places. */
class AnalyticsEventRecord(val events: List<Event>, val status: Status, val card: Card = Card(), val data: CardData = CardData(),
                           val appLocations: List<AppLocationToken> = emptyList()) {
    class Card(val type: MobileOrchestrationApi.PersonalizedCardType? = null, val topMargin: Int = 0, val bottomMargin: Int = 0)

    class CardData(val imageUrl: String? = null, val title: String? = null, val subtitle: String? = null, val ctaLink: String? = null)

    class AppLocationToken(val appLocation: MobileOrchestrationApi.AppLocation)

    class Event(val name: String)

    class Status(val isActive: Boolean)
}
