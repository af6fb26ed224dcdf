/*
 * Drives the onboarding screen through its owner's lifecycle. On creation it may start a request
 * that records onboarding, marks onboarding as shown, and shows or hides the logo by device type.
 * The request is cached in a view model, so a recreated screen reuses it instead of building a new
 * one. Its subscription lives in one field that is replaced on each resubscribe and disposed on
 * destroy. As an onboarding scroll listener, it also logs an analytics event for pages 1 to 3.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.solbetor.mobile.analytics.events.PayFuelOfferEducationEnrollEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferEducationPwGBEvent
import com.solbetor.mobile.analytics.events.PayFuelOfferEducationTimeEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.DeviceInfoProvider
import com.solbetor.ui.components.OnboardingScrollListener

import retrofit2.Response

import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.BackgroundSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LoyaltyQueryProvider
import unnamed.SchedulerProvider
import unnamed.ViewModelDelegate

class GetUpSideOnboardingPresenter(
    private val getUpSideOnboardingDelegate: GetUpSideOnboardingView,
    viewModelDelegate: ViewModelDelegate,
    private val deviceUtilsDelegate: DeviceInfoProvider,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    lifecycleOwner: LifecycleOwner,
    private val loyaltyQueryProvider: LoyaltyQueryProvider,
    private val crashUtilsDelegate: CrashReporter
) : DefaultLifecycleObserver, OnboardingScrollListener.Listener {
    /**
     * Resolved on first use, which happens only inside subscribeToOnboardingStatus once the
     * signed-in and not-recorded checks pass; the cast throws if the delegate returns another
     * type.
     */
    private val viewModel: GetUpSideOnboardingViewModel by lazy {
        viewModelDelegate.getViewModel(GetUpSideOnboardingViewModel::class.java) as GetUpSideOnboardingViewModel
    }
    private var disposable: Disposable? = null

    init {
        // Registering here means onCreate and onDestroy arrive through the lifecycle; if the owner
        // is already past CREATED, the observer is brought up to its current state on
        // registration.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * A successful response carries nothing the screen needs, so it is discarded; only the error
     * consumer below has an effect.
     */
    private object ResponseIgnoringConsumer : Consumer<Response<Void>> {
        override fun accept(t: Response<Void>?) {
            // No Op
        }
    }

    private fun subscribeToOnboardingStatus() {
        if (!dataManagerDelegate.hasRecordedOnboarding() && dataManagerDelegate.isSignedIn()) {
            // Reusing the view model's request means a configuration change resubscribes to the
            // same observable instead of building a fresh one from the query provider.
            if (viewModel.getOnboardingRequest() == null) {
                viewModel.setOnboardingRequest(loyaltyQueryProvider.getQueries().recordOnboarding())
            }

            // Dropping the earlier subscription keeps at most one live subscription in the field,
            // so the one disposed in onDestroy is the current one.
            disposable?.dispose()

            // The ?. chain leaves the field null if the view model still has no request; work runs
            // on the I/O scheduler and results return on the main thread.
            disposable =
                viewModel.getOnboardingRequest()
                    ?.subscribeOn(BackgroundSchedulers.io())
                    ?.observeOn(SchedulerProvider.mainThread())
                    ?.subscribe(
                        ResponseIgnoringConsumer,
                        Consumer { e -> crashUtilsDelegate.logException(e) }
                    )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscribeToOnboardingStatus()
        // Set whatever the sign-in and recorded checks above decided, so a signed-out user is
        // still marked as having seen onboarding.
        dataManagerDelegate.setOnboardingShown(true)

        if (deviceUtilsDelegate.isTablet()) {
            getUpSideOnboardingDelegate.showLogo()
        } else {
            getUpSideOnboardingDelegate.hideLogo()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
    }

    fun finishOnboarding() {
        getUpSideOnboardingDelegate.finish()
    }

    /**
     * Only positions 1, 2 and 3 log an event, each tagged as a gesture; position 0 and any later
     * page log nothing.
     */
    override fun onPositionChanged(position: Int) {
        when (position) {
            1 -> {
                analyticsDelegate.logEvent(
                    PayFuelOfferEducationTimeEvent(analyticsSource, "Gesture", "None")
                )
            }
            2 -> {
                analyticsDelegate.logEvent(
                    PayFuelOfferEducationPwGBEvent(analyticsSource, "Gesture", "None")
                )
            }
            3 -> {
                analyticsDelegate.logEvent(
                    PayFuelOfferEducationEnrollEvent(analyticsSource, "Gesture", "None")
                )
            }
        }
    }
}
