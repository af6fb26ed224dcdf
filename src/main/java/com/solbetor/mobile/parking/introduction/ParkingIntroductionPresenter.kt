/*
 * Decides what the parking introduction screen displays and handles its buttons. Constructing the
 * presenter marks the introduction as seen and registers it on the lifecycle owner. That
 * registration is what later triggers onCreate, which pushes the gas-back percentage and then
 * either shows or hides the first-booking incentive. The two click handlers only call back into
 * the view, to open a fixed gas-back link or to close the screen.
 */
package com.solbetor.mobile.parking.introduction

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.ParkingFeature
import com.solbetor.mobile.common.feature.ParkingFirstBookingIncentiveFeature
import com.solbetor.mobile.common.utils.WalletDataHolder

import unnamed.ViewModelDelegate

class ParkingIntroductionPresenter constructor(private val parkingIntroductionDelegate: ParkingIntroductionView,
                                               private val parkingFeature: ParkingFeature,
                                               private val parkingFirstBookingIncentiveFeature: ParkingFirstBookingIncentiveFeature,
                                               private val dataManagerDelegate: DataManagerDelegate,
                                               private val walletDataHolder: WalletDataHolder,
                                               viewModelDelegate: ViewModelDelegate,
                                               lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {

    private val viewModel: ParkingIntroductionViewModel by lazy {
        viewModelDelegate.getViewModel(ParkingIntroductionViewModel::class.java) as ParkingIntroductionViewModel
    }

    private val gasBackUrl = "https://business.example/gasback/"

    init {
        // The flag is set when the presenter is built, before anything is shown, so the
        // introduction counts as seen even if the user leaves at once.
        dataManagerDelegate.setHasSeenParkingIntroduction(true)
        // Without this registration onCreate below would never be called. If the owner is already
        // past CREATED, the lifecycle delivers onCreate right away.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // If the feature has no payload, or the percentage is null, "5" is used instead.
        parkingIntroductionDelegate.showGasBackPercentage(parkingFeature.payload?.gasBackPercentage ?: "5")

        // A missing wallet status or parking entry counts as 0, so such users are treated as
        // first-time parkers.
        val parkingCount = walletDataHolder.walletStatus?.parking?.count ?: 0

        // Both conditions are needed. For example, enabled with a count of 2 hides the section,
        // and disabled with a count of 0 also hides it.
        if (parkingFirstBookingIncentiveFeature.isEnabled() && parkingCount == 0) {
            parkingIntroductionDelegate.showIncentiveSection()
            // The section is made visible before its text is set, and the amount falls back to "5"
            // when there is no payload.
            parkingIntroductionDelegate.showFirstTimeIncentive(parkingFirstBookingIncentiveFeature.payload?.incentiveAmountString ?: "5")
        } else {
            parkingIntroductionDelegate.hideIncentiveSection()
        }
    }

    fun learnMoreButtonClicked() {
        parkingIntroductionDelegate.openLink(gasBackUrl)
    }

    fun onGotItButtonClicked() {
        // This closes the screen through the view's finish, which the activity inherits from
        // Activity.
        parkingIntroductionDelegate.finish()
    }

}
