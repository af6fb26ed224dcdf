package com.solbetor.mobile.parking.webservices.entities

import com.solbetor.mobile.common.entities.wallet.CardType
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import unnamed.PaymentMethod
import unnamed.PaymentSource

/** A card the member saved with the parking service: paid with again by its id. */
data class ParkingCard(val paymentMethodId: String, val lastFour: String?, val cardType: CardType) {
    fun toPaymentMethod(): PaymentMethod = PaymentMethod.Card(lastFour, cardType, PaymentSource.Token(paymentMethodId))
}

fun LoyaltyApi.ParkWhizPaymentMethod.toParkingCard() = ParkingCard(paymentMethodId, last4, CardType.fromString(cardType))
