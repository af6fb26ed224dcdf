/*
 * Controls whether the pay button is visible and what happens when it is tapped, for the station
 * held by the StationViewModel. On resume it starts observing the station LiveData. Each emission
 * caches the station and shows or hides the view through FilterSectionView. A tap turns the cached
 * station into a PayStation and asks the mobile pay utils for an eligibility error. Each error
 * then logs an analytics event and calls the listener, or shows a toast. With no error and a
 * usable card instrument, the tap starts payment through the listener. The presenter registers
 * itself as both lifecycle and activity observer when it is built, and removes its LiveData
 * observer and activity registration on destroy.
 */
package com.solbetor.mobile.station.ui.details.venue.paybutton

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.PayEligibleBadUserEvent
import com.solbetor.mobile.analytics.events.PayEligibleLocationOffEvent
import com.solbetor.mobile.analytics.events.PayEligiblePwGBEvent
import com.solbetor.mobile.analytics.events.PayEligibleTooFarEvent
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.common.di.MobilePayUtilsDelegate
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.entities.mobilepay.Error
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.feature.MobilePaymentsEnabledFeature
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.toPayType
import com.solbetor.mobile.station.StringRes
import com.solbetor.mobile.station.ui.details.venue.paybutton.PayButtonView.PayButtonViewListener
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

internal class PayButtonPresenter(
    private val delegate: FilterSectionView,
    private val lifecycleOwner: LifecycleOwner,
    private val activityOwner: ActivityOwner,
    private val listener: PayButtonViewListener?,
    private val viewModelDelegate: ViewModelDelegate,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val locationManagerDelegate: LocationManager2,
    private val mobilePayUtilsDelegate: MobilePayUtilsDelegate,
    private val buildUtilsDelegate: BuildUtils,
    private val mobilePaymentsEnabledFeature: MobilePaymentsEnabledFeature,
    private val stationUtilsDelegate: StationUtilsDelegate
) : DefaultLifecycleObserver, ActivityCallbacks {

    /**
     * Last station delivered by the LiveData. It is null until the first emission or when the
     * LiveData holds null; in that case the button is hidden and a tap shows the unavailable
     * message.
     */
    private var station: WsStation? = null
    /**
     * Resolved on first use, so the view model is looked up only when onResume, onActivityResult
     * or onClick first needs it.
     */
    private val stationViewModel: StationViewModel by lazy {
        viewModelDelegate.getViewModel(StationViewModel::class.java) as StationViewModel
    }
    /**
     * Every emission, null included, replaces the cached station before visibility is recomputed.
     */
    private val stationObserver = Observer<WsStation?> {
        station = it
        updateButtonState()
    }

    /**
     * Registering in init means callbacks can arrive as soon as the presenter exists, before any
     * station has been received.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    /**
     * The two enrollment errors log the same event type but call different listener methods.
     * TOO_FAR_FROM_STATION logs an event and then shows a toast. MISSING_CARD_INSTRUMENT only
     * shows a toast and logs nothing. Any other Error value causes no action.
     */
    private fun handleEligibilityError(eligibilityError: Error) {
        when (eligibilityError) {
            Error.UNENROLLED -> {
                // analytics
                analyticsDelegate.logEvent(PayEligiblePwGBEvent(analyticsSource, "App", walletUtilsDelegate.getEnrollmentState()))
                listener?.onUnenrolled()
            }
            Error.ENROLLMENT_INCOMPLETE -> {
                // analytics
                analyticsDelegate.logEvent(PayEligiblePwGBEvent(analyticsSource, "App", walletUtilsDelegate.getEnrollmentState()))
                listener?.onEnrollmentIncomplete()
            }
            Error.BAD_STANDING -> {
                // analytics
                analyticsDelegate.logEvent(PayEligibleBadUserEvent(analyticsSource, "App", walletUtilsDelegate.getEnrollmentState()))
                listener?.onBadStanding()
            }
            Error.LOCATION_SERVICES_DISABLED -> {
                // analytics
                analyticsDelegate.logEvent(PayEligibleLocationOffEvent(analyticsSource, "App", walletUtilsDelegate.getEnrollmentState()))
                listener?.onLocationServicesDisabled()
            }
            Error.TOO_FAR_FROM_STATION -> {
                // analytics
                analyticsDelegate.logEvent(PayEligibleTooFarEvent(analyticsSource, "App", walletUtilsDelegate.getEnrollmentState()))
                delegate.showMessage(StringRes.tooFarFromStation)
            }
            Error.MISSING_CARD_INSTRUMENT ->
                delegate.showMessage(StringRes.missingCardInstrument)
            else -> {
            }
        }
    }

    private fun updateButtonState() {
        // With a null station, let yields null, which is not equal to true, so the view is hidden;
        // it is shown only when isPayAvailable returns true.
        if ((station?.let { stationUtilsDelegate.isPayAvailable(it, mobilePaymentsEnabledFeature) }) == true) {
            delegate.show()
        } else {
            delegate.hide()
        }
    }

    // ActivityCallbacks overrides
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A tap is replayed only if an earlier onClick set the pay-requested flag and the result
        // carries request code 9037 with RESULT_OK; any other result is ignored.
        if (stationViewModel.isPayRequested() &&
            requestCode == 9037 &&
            resultCode == Activity.RESULT_OK
        ) {
            onClick()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    // LifecycleObserver overrides
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Observing is tied to lifecycleOwner, so emissions stop being delivered once that owner
        // is destroyed.
        stationViewModel.stationLiveData.observe(lifecycleOwner, stationObserver)
        // Applies the currently cached station right away instead of waiting for the next
        // emission.
        updateButtonState()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops station updates and activity callbacks from reaching the presenter after
        // destruction.
        stationViewModel.stationLiveData.removeObserver(stationObserver)
        activityOwner.removeActivityObserver(this)
    }

    fun onClick() {
        val ws = station
        // The flag is set before any check, so a tap that fails eligibility still marks payment as
        // requested; a later OK activity result with code 9037 then reruns this method.
        stationViewModel.setPayRequested(true)
        if (ws == null) {
            delegate.showMessage(StringRes.stationUnavailable)
        } else {
            val walletStatus = walletDataHolder.getWalletStatus()
            val payStation = PayStation.fromWsStation(ws)
            val eligibilityError =
                mobilePayUtilsDelegate.getEligibilityError(payStation, walletStatus, locationManagerDelegate, buildUtilsDelegate)
            if (eligibilityError != null) {
                handleEligibilityError(eligibilityError)
            } else {
                // An instrument is looked up only when wallet status exists and has a non-null
                // instruments list; otherwise instrument is null.
                val instrument = if (walletStatus?.instruments != null) {
                    walletUtilsDelegate.getSelectedInstrument()?.toPayType()
                } else {
                    null
                }
                // handle things where the look good but aren't
                if (instrument == null || instrument.instrumentId.isEmpty()) {
                    // A null instrument or an empty instrument id goes through the missing-card
                    // path, so a toast is shown instead of starting payment.
                    handleEligibilityError(Error.MISSING_CARD_INSTRUMENT)
                } else {
                    // The listener is nullable; without one, an eligible tap does nothing visible.
                    listener?.onStartPayment(instrument.instrumentId, payStation)
                }
            }
        }
    }
}
