package com.solbetor.mobile.wallet.clo.offers.details

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.SavingsOffer
import io.reactivex.rxjava3.core.Single

/** The offer shown and its activation still running, kept across the screen's re-creation. */
class OfferDetailsViewModel : ViewModel() {
    var savingsOffer: SavingsOffer? = null
    var activateQuery: Single<SavingsOffer>? = null
}
