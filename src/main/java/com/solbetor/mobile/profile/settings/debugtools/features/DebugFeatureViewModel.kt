package com.solbetor.mobile.profile.settings.debugtools.features

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.feature.Experiments
import javax.inject.Inject

/**
 * The feature switches' debug screen (written from DebugFeatureApiActivity's calls): each switch is the variant
 * stored for its feature in the experiments store, forced there so the feature gate's answers don't replace it; a
 * switch is on when the variant is the one its feature reads as on (the feature classes beside the store).
 */
class DebugFeatureViewModel @Inject constructor() : ViewModel() {

    /** A feature's switch: its name in the store, the variant stored for on and for off, and the one read with none stored. */
    private class Switch(val name: String, val on: String, val off: String, val default: String = off) {
        val state = MutableLiveData(isOn())

        fun isOn() = (Experiments.instance.getVariant(name)?.variant() ?: default) == on

        fun set(checked: Boolean) {
            Experiments.instance.update(name, if (checked) on else off, null, false, null, true)
            state.value = isOn()
        }
    }

    private val wallet = Switch("wallet", "wallet-on", "off")
    private val outage = Switch("outage", "outage", "off")
    private val firstParkingIncentiveDisabled = Switch("parking_first_booking_incentive", "off", "on", "off")
    private val savingsTab = Switch("savings", "on", "off")
    private val supportContact = Switch("pay-numbers", "show", "hide", "show")
    private val gasback = Switch("gasback_discovery", "control", "off", "control")
    private val parking = Switch("parking", "on", "off")
    private val iavDisabled = Switch("iav", "disabled", "enabled")
    private val dealAlertModalDisabled = Switch("DealAlertModal", "off", "a", "a")
    private val fullScreenUnenrolled = Switch("fullscreen_unenrolled", "control", "off")
    private val cuebiq = Switch("cuebiq", "on", "off", "on")
    private val onboardingLocationPrompt = Switch("onboarding_location_prompt", "now", "later")
    private val stopAnchorAdRefresh = Switch("StopAdRefresh", "on", "off")
    private val tripsDown = Switch("trips_down", "on", "off")
    private val challengeTop = Switch("challengeTopCTA", "earn", "off")
    private val challengeBottom = Switch("challengeBottomCTA", "earn", "off")

    fun wallet(): LiveData<Boolean> = wallet.state
    fun outage(): LiveData<Boolean> = outage.state
    fun disablefirstParkingIncentive(): LiveData<Boolean> = firstParkingIncentiveDisabled.state
    fun savingsTabState(): LiveData<Boolean> = savingsTab.state
    fun enableSupportContact(): LiveData<Boolean> = supportContact.state
    fun enableGasback(): LiveData<Boolean> = gasback.state
    fun enableParking(): LiveData<Boolean> = parking.state
    fun disableIav(): LiveData<Boolean> = iavDisabled.state
    fun disableDealAlertModal(): LiveData<Boolean> = dealAlertModalDisabled.state
    fun showFullScreenUnenrolled(): LiveData<Boolean> = fullScreenUnenrolled.state
    fun enableCuebiqFeature(): LiveData<Boolean> = cuebiq.state
    fun enableOnboardingLocationPrompt(): LiveData<Boolean> = onboardingLocationPrompt.state
    fun stopAnchorAdRefreshState(): LiveData<Boolean> = stopAnchorAdRefresh.state
    fun enableTripsDown(): LiveData<Boolean> = tripsDown.state
    fun challengeTopSwitchState(): LiveData<Boolean> = challengeTop.state
    fun challengeBottomSwitchState(): LiveData<Boolean> = challengeBottom.state

    fun walletChanged(checked: Boolean) = wallet.set(checked)
    fun outageChanged(checked: Boolean) = outage.set(checked)
    fun disableFirstParkingIncentiveChanged(checked: Boolean) = firstParkingIncentiveDisabled.set(checked)
    fun savingsTabStateChanged(checked: Boolean) = savingsTab.set(checked)
    fun enableSupportContactChanged(checked: Boolean) = supportContact.set(checked)
    fun enableGasbackChanged(checked: Boolean) = gasback.set(checked)
    fun enableParkingChanged(checked: Boolean) = parking.set(checked)
    fun dsiableIavChanged(checked: Boolean) = iavDisabled.set(checked)
    fun disableDealAlertModalChanged(checked: Boolean) = dealAlertModalDisabled.set(checked)
    fun enableShowFullScreenUnenrolled(checked: Boolean) = fullScreenUnenrolled.set(checked)
    fun enableCuebiqFeatureChanged(checked: Boolean) = cuebiq.set(checked)

    /** The switch shows the prompt on (enableOnboardingLocationPrompt): checked shows it now, unchecked leaves it for later. */
    fun disableOnboardingLocationPromptChanged(checked: Boolean) = onboardingLocationPrompt.set(checked)
    fun enableTripsDownChanged(checked: Boolean) = tripsDown.set(checked)

    /** The station search's place autocompleter (SARAutocompleterFeature's variant). */
    fun setupWithDefaultConfig() = setAutocompleter("pelias")
    fun setupWithPeliasConfig() = setAutocompleter("pelias")
    fun setupWithGoogleConfig() = setAutocompleter("google")
    fun setupWithMapBoxConfig() = setAutocompleter("mapbox")
    fun setupWithDebugConfig() = setAutocompleter("debug")

    private fun setAutocompleter(variant: String) = com.solbetor.mobile.common.feature.SARAutocompleterFeature.setVariant(variant)
}
