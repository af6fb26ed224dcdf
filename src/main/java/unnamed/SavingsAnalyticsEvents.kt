package unnamed

import com.solbetor.mobile.common.di.WalletUtilsDelegate

/** A button of a savings screen: the event is named by its screen, as the wallet's button events are. */
class ButtonAnalyticsEvent(source: AnalyticsSource, uiSource: String) :
    BaseAnalyticsEvent(source.screenName ?: "Savings", source, uiSource)

/** An offer opened from a savings screen: its id and kind (CAC: a partner's page, CLO: a card-linked offer). */
class OfferAnalyticsEvent(source: AnalyticsSource, uiSource: String, private val offerId: String, private val offerKind: String) :
    BaseAnalyticsEvent(source.screenName ?: "Savings", source, uiSource) {
    override fun getDetailsMap() = mapOf("Offer_Id" to offerId, "Offer_Type" to offerKind)
}

/** A button of a savings screen with the wallet's state. */
class WalletAnalyticsEvent(source: AnalyticsSource, uiSource: String, private val walletState: String) :
    BaseAnalyticsEvent(source.screenName ?: "Savings", source, uiSource) {
    override fun getDetailsMap() = mapOf("Wallet_State" to walletState)
}

/** The savings screens' button event is the wallet's. */
object AnalyticsEvents {
    fun createButtonEvent(source: AnalyticsSource, uiSource: String, walletUtilsDelegate: WalletUtilsDelegate) =
        createEvent(source, uiSource, walletUtilsDelegate)
}
