package com.solbetor.mobile.profile.profileloggedin.membership

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The membership section's state: the fuel rewards query in flight, the id it gave and whether location is set. */
class MembershipViewModel @Inject constructor() : ViewModel() {
    var observable: Single<LoyaltyApi.FuelRewardsStatus>? = null
    var altId: String? = null
    val isLocationSet = MutableLiveData<Boolean>()
}
