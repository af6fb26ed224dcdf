package com.solbetor.mobile.main.ui.drawer

import com.solbetor.mobile.common.webservices.apis.VehicleApi
import kotlin.jvm.internal.Lambda

/**
 * Two-argument callback; the first is read as driverQuoteReady and the second as quoteCompleted,
 * so argument order matters.
 */
internal class InsurancePrefillRedirect(private val observer: InsuranceInfoObserver, private val driverInfo: VehicleApi.InsuranceDriverInfo)
    : Lambda<Unit>(2), Function2<Boolean, Boolean, Unit> {

    // Only redirect when the driver quote is ready but not yet completed
    private fun redirectToInsuranceQuote(driverQuoteReady: Boolean, quoteCompleted: Boolean) {
        if (driverQuoteReady && !quoteCompleted) {
            // Without a prefill or redirect URL, neither the URL is stored nor the redirect shown.
            driverInfo.prefill?.redirectUrl?.let { redirectUrl ->
                NavigationDrawerManager.getDataManagerDelegate(observer.manager).setRootQuoteRedirectUrl(redirectUrl)
                NavigationDrawerManager.getViewDelegate(observer.manager).updateRootQuoteCta(redirectUrl)
            }
        }
    }

    override fun invoke(driverQuoteReady: Boolean, quoteCompleted: Boolean) {
        redirectToInsuranceQuote(driverQuoteReady, quoteCompleted)
    }
}
