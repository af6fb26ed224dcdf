/*
 * Runs the onboarding introduction screen as a lifecycle observer. It plays the intro animated or
 * shows it static, depending on whether the view model has recorded it as seen. It closes with a
 * success result whenever the screen resumes with a logged-in user. The main button goes to either
 * fuel selection or sign-in depending on the onboarding selection feature, and each button tracks
 * its own analytics event.
 */
package com.solbetor.mobile.onboarding.introduction

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsSource
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.common.feature.OnboardingSelectionFlowFeature
import unnamed.ViewModelDelegate
import unnamed.ContinueClickEvent
import unnamed.DismissClickEvent
import unnamed.FuelSelectionClickEvent
import unnamed.LoginClickEvent
import unnamed.OnboardingSelectionEvent

class OnboardingIntroductionPresenter(
    private val delegate: OnboardingIntroductionDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate,
    private val onboardingSelectionFlowFeature: OnboardingSelectionFlowFeature
) : LifecycleObserver {

    private val viewModel by lazy { viewModelDelegate.get(OnboardingIntroductionViewModel::class.java) as OnboardingIntroductionViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (viewModel.hasSeenIntro()) {
            delegate.showIntroduction()
        } else {
            delegate.animateIntroduction()
        }
        // Recorded after the choice is made, so only the first creation animates and later ones
        // show the intro at once.
        viewModel.setIntroSeen(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Checked on every resume, so coming back to this screen with a logged-in session ends
        // onboarding here.
        if (dataManagerDelegate.isLoggedIn()) {
            delegate.setSuccessResult()
            delegate.finish()
        }
    }

    fun onLetsGoClick() {
        if (onboardingSelectionFlowFeature.isEnabled) {
            analyticsDelegate.track(
                OnboardingSelectionEvent(
                    analyticsSource, "App", onboardingSelectionFlowFeature.name,
                    onboardingSelectionFlowFeature.variant, emptyMap()
                )
            )
        }
        // This branch depends only on gasbackGrant and the variant, not on isEnabled. The variant
        // match ignores case, so "Fuel-Selection" also opens fuel selection and finishes this
        // screen.
        if (onboardingSelectionFlowFeature.gasbackGrant && onboardingSelectionFlowFeature.variant.equals("fuel-selection", true)) {
            analyticsDelegate.track(FuelSelectionClickEvent(analyticsSource, "Button"))
            delegate.openFuelSelection()
            delegate.finish()
        } else {
            analyticsDelegate.track(ContinueClickEvent(analyticsSource, "Button"))
            delegate.launchSignIn(false)
        }
    }

    fun onLoginClick() {
        analyticsDelegate.track(LoginClickEvent(analyticsSource, "Button"))
        delegate.launchLogin()
    }

    fun signInActivityComplete() {
        analyticsDelegate.track(DismissClickEvent(analyticsSource, "Button"))
        delegate.setSuccessResult()
        delegate.finish()
    }
}
