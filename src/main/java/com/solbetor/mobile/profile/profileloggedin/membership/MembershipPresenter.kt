/*
 * Loads the user's fuel rewards member id and switches the membership view between enrollment and
 * showing that id. Everything is driven by the isLocationSet observer attached in onCreate, and
 * each change either queries the server or redraws from the cached altId. The query observable is
 * cached on the view model, so it is reused until an error clears it. At most one subscription is
 * held, and it is disposed before resubscribing and in onDestroy. A successful response stores the
 * id on both the view model and the data manager before redrawing.
 */
package com.solbetor.mobile.profile.profileloggedin.membership

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.LoyaltyQueryProvider
import unnamed.SchedulerProvider

class MembershipPresenter(
    private val membershipDelegate: MembershipDelegate,
    private val loyaltyQueryProvider: LoyaltyQueryProvider,
    private val viewModel: MembershipViewModel,
    private val dataManagerDelegate: DataManagerDelegate,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    /**
     * Kept so it can be disposed in onDestroy.
     */
    private var subscription: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun fetchFuelRewardsStatus() {

        // The query is built only when none is cached, and its results are delivered on the
        // scheduler from SchedulerProvider.
        if (viewModel.observable == null) {
            viewModel.observable = loyaltyQueryProvider.fuelRewardsStatusQuery()
                .observeOn(SchedulerProvider.scheduler())
        }

        // Disposing first drops the callbacks of an earlier request, so a reply that arrives after
        // isLocationSet has changed again is not handled twice.
        subscription?.dispose()
        subscription = viewModel.observable?.let {
            it.subscribeBy(
                onError = { error ->
                    viewModel.observable = null
                    viewModel.altId = null
                    dataManagerDelegate.setFuelRewardsMemberId(null)
                    //Fail silently
                },
                onSuccess = { response: LoyaltyApi.FuelRewardsStatus ->
                    viewModel.altId = response.memberId
                    dataManagerDelegate.setFuelRewardsMemberId(response.memberId)
                    refreshMembershipView()
                }
            )
        }
    }

    private fun refreshMembershipView() {

        // No id with location false shows enrollment, and an id with location true shows the id.
        // Any other combination, such as no id with location true or a null location value, leaves
        // the view unchanged.
        if (viewModel.altId == null && viewModel.isLocationSet.value == false) {
            membershipDelegate.showEnrollment()
        } else {
            val idVal = viewModel.altId

            if (idVal != null && viewModel.isLocationSet.value == true) {
                membershipDelegate.showFuelRewardsAltId(idVal)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModel.isLocationSet.observe(lifecycleOwner, Observer { isLocationSet ->

            //Ignore if local altId is null, always request from server
            if (viewModel.altId == null || isLocationSet != true) {
                fetchFuelRewardsStatus()
            } else {
                refreshMembershipView()
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        subscription?.dispose()
    }
}
