/*
 * Receives the result of a single insurance driver info request for a NavigationDrawerManager. On
 * success it hands the prefill flags to an InsurancePrefillRedirect and, if a root profile
 * incentive is present, records it in the manager's data delegate and shows it in the view; errors
 * are only logged.
 */
package com.solbetor.mobile.main.ui.drawer

import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.rxjava3.observers.DisposableSingleObserver

class InsuranceInfoObserver(internal val manager: NavigationDrawerManager) : DisposableSingleObserver<VehicleApi.InsuranceDriverInfo>() {
    override fun onSuccess(driverInfo: VehicleApi.InsuranceDriverInfo) {
        // Flag order matters here: the callback reads the first as quote ready and the second as
        // quote completed.
        RxUtils.safeLet(
            driverInfo.prefill?.driverQuoteReady,
            driverInfo.prefill?.quoteCompleted,
            InsurancePrefillRedirect(this, driverInfo)
        )

        driverInfo.rootProfileIncentive?.let { rootProfileIncentive ->
            NavigationDrawerManager.getDataManagerDelegate(manager).setHasRootProfileIncentive(true)
            NavigationDrawerManager.getDataManagerDelegate(manager).setRootIncentiveAmount(rootProfileIncentive.incentiveAmount)
            NavigationDrawerManager.getDataManagerDelegate(manager).setRootIncentiveEnd(rootProfileIncentive.incentiveEnd)
            NavigationDrawerManager.getViewDelegate(manager).showProfileIncentive(true,
                NavigationDrawerManager.getDataManagerDelegate(manager).getRootIncentiveAmount()
            )
        }
    }

    override fun onError(e: Throwable) {
        NavigationDrawerManager.getCrashUtils(manager).logException(Exception("Error trying to fetch root quote $e"))
    }
}
