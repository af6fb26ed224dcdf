/*
 * Drives the onboarding fuel-choice screen once the lifecycle owner reaches ON_CREATE. It fills
 * the view through the delegate with each fuel group that has a name in the current language. It
 * keeps the continue button and the change-selection text in step with the view model's selected
 * fuel. Continue marks onboarding complete and hands off to the location primer, whose completion
 * or skip is tracked and then closes the screen with a success result.
 */
package com.solbetor.mobile.onboarding.fuel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.DataManagerDelegate
import unnamed.AnalyticsSource
import unnamed.GbAnalyticsDelegate
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import unnamed.ViewModelDelegate
import com.solbetor.mobile.analytics.events.OnboardingAdvancedFromSelectFuelEvent
import com.solbetor.mobile.analytics.events.OnboardingCompletedEvent
import com.solbetor.mobile.analytics.events.OnboardingSkippedEvent
import unnamed.LocaleManager
import com.solbetor.mobile.common.utils.StringUtils

class OnboardingSelectFuelPresenter(
    private val delegate: OnboardingSelectFuelDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val dataManagerDelegate: DataManagerDelegate
) : LifecycleObserver {

    /**
     * Resolved lazily, so the view model is first fetched when onCreate runs, not when the
     * presenter is built.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(OnboardingSelectFuelViewModel::class.java) as OnboardingSelectFuelViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Selection changes after this point toggle the button with no animation delay.
        viewModel.selectedFuel.observe(lifecycleOwner, Observer { updateContinueState(it != null) })

        val languageCode = LocaleManager.getCurrent().shortName
        // Counts the fuel groups added while selected, passed on as the animation delay
        var index = 0
        // A null lookup adds no groups and leaves index at 0. The index only advances while
        // isSelected is true, so three named groups get 0, 1 and 2 and index ends at 3; otherwise
        // every group gets 0.
        dataManagerDelegate.fuelGroupLookup?.values()?.forEach { fuelType: WsFuelGroup ->
            if (!StringUtils.isEmpty(fuelType.getLocalName(languageCode))) {
                fuelType.getLocalName(languageCode)?.let {
                    delegate.addFuelType(it, fuelType.id, viewModel.isSelected, index)
                    if (viewModel.isSelected) {
                        index++
                    }
                }
            }
        }
        viewModel.setAnimationCompleted(true)
        // The final index becomes the delay, in animation cycles, before the change-selection text
        // shows. It is used only when no fuel is selected yet.
        updateContinueState(viewModel.selectedFuel.value != null, index)
    }

    fun onContinueClick() {
        dataManagerDelegate.setOnboardingComplete(true)
        analyticsDelegate.track(OnboardingAdvancedFromSelectFuelEvent(analyticsSource, "Button"))
        delegate.startOnboardingLocationPrimer()
    }

    fun onLocationPrimerCompleted() {
        analyticsDelegate.track(OnboardingCompletedEvent(analyticsSource, "Button"))
        close()
    }

    fun onLocationPrimerSkipped() {
        analyticsDelegate.track(OnboardingSkippedEvent(analyticsSource, "Button"))
        close()
    }

    private fun close() {
        delegate.setSuccessResult()
        delegate.finish()
    }

    private fun updateContinueState(hasSelectedFuel: Boolean, animationCyclesToDelay: Int? = null) {
        if (hasSelectedFuel) {
            delegate.showContinueButton()
            delegate.hideChangeSelectionText()
        } else {
            delegate.hideContinueButton()
            delegate.showChangeSelectionText(animationCyclesToDelay)
        }
    }
}
