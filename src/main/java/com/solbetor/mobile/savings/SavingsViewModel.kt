package com.solbetor.mobile.savings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.ui.paging.DataWrapper
import com.solbetor.mobile.savings.components.OfferType
import io.reactivex.rxjava3.core.Single
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.WalletBanner

/** The savings tab's state, shared by its presenter and its sections: offer types, offers, banners, account status. */
class SavingsViewModel : ViewModel() {
    /** The member's login the state was loaded for. */
    var accessToken: String? = null
    var accountStatus: AccountStatus? = null
    /** The running or last offers request, kept so a resume subscribes to it again rather than asking anew. */
    var offersRequest: Single<List<SavingsOffer>>? = null
    val offerTypes = MutableLiveData<List<OfferType>>()
    val currentOfferType = MutableLiveData<OfferType>()
    val offers = MutableLiveData<List<SavingsOffer>>()
    val offersState = MutableLiveData<DataWrapper>()
    val banners = MutableLiveData<List<WalletBanner>?>()

    /** Another member: nothing loaded for the last one is kept. */
    fun reset() {
        accountStatus = null
        offersRequest = null
        offers.value = emptyList()
        banners.value = null
    }
}
