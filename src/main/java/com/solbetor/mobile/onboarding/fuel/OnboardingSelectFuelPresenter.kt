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
import unnamed.ContinueClickEvent
import unnamed.DismissClickEvent
import unnamed.LocaleManager
import unnamed.RegistrationCompleteClickEvent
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
     * Makes onCreate run when the owner reaches ON_CREATE.
     */
    private val viewModel by lazy { viewModelDelegate.get(OnboardingSelectFuelViewModel::class.java) as OnboardingSelectFuelViewModel }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Tied to the owner's lifecycle; every later selection change toggles Continue with no
        // animation delay.
        viewModel.selectedFuel.observe(lifecycleOwner, Observer { updateContinueState(it != null) })

        val languageCode = LocaleManager.getCurrent().shortName
        // Counts the fuel groups added while selected, passed on as the animation delay
        var index = 0
        dataManagerDelegate.getFuelData().getFuelGroups().forEach { fuelType: WsFuelGroup ->
            if (!StringUtils.isEmpty(fuelType.getLocalName(languageCode))) {
                fuelType.getLocalName(languageCode)?.let {
                    delegate.addFuelGroup(it, fuelType.id, viewModel.isSelected, index)
                    if (viewModel.isSelected) {
                        index++
                    }
                }
            }
        }
        viewModel.setAnimationCompleted(false)
        // The count becomes the Continue animation delay, used only when nothing is selected; e.g.
        // three groups added while selected give 3.
        updateContinueState(viewModel.selectedFuel.value != null, index)
    }

    fun onContinueClick() {
        // Marked complete before registration starts, so skipping registration still counts as
        // finished onboarding.
        dataManagerDelegate.setOnboardingComplete(true)
        analyticsDelegate.track(ContinueClickEvent(analyticsSource, "Button"))
        delegate.launchRegistration()
    }

    fun registrationComplete() {
        analyticsDelegate.track(RegistrationCompleteClickEvent(analyticsSource, "Button"))
        // Completion tracks its own event and then the dismiss event as well.
        registrationSkipped()
    }

    fun registrationSkipped() {
        analyticsDelegate.track(DismissClickEvent(analyticsSource, "Button"))
        delegate.setSuccessResult()
        delegate.finish()
    }

    private fun updateContinueState(hasSelectedFuel: Boolean, animationCyclesToDelay: Int? = null) {
        if (hasSelectedFuel) {
            delegate.enableContinueButton()
            delegate.stopContinueAnimation()
        } else {
            delegate.disableContinueButton()
            delegate.startContinueAnimation(animationCyclesToDelay)
        }
    }
}
