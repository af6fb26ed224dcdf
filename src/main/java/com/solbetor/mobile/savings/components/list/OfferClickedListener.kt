package com.solbetor.mobile.savings.components.list

import com.solbetor.mobile.common.entities.SavingsOffer

/** Told of a tap on an offer of the list. */
interface OfferClickedListener {
    fun offerClicked(offer: SavingsOffer)
}
