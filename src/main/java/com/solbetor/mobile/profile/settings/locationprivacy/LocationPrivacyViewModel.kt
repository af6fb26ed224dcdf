package com.solbetor.mobile.profile.settings.locationprivacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.CuebiqFeature
import javax.inject.Inject

/**
 * The location-privacy page: sharing location info with partners (the Cuebiq consent) is offered
 * while the feature is on; the switch turns the stored consent on and off.
 */
class LocationPrivacyViewModel @Inject constructor(
    private val cuebiqFeature: CuebiqFeature,
    private val dataManagerDelegate: DataManagerDelegate
) {
    private val state = MutableLiveData<LocationPrivacyState>(LocationPrivacyLoadedState)
    private val privacyUri = MutableLiveData<PrivacyPolicyOpenedState>()

    fun getState(): LiveData<LocationPrivacyState> = state
    fun getPrivacyUri(): LiveData<PrivacyPolicyOpenedState> = privacyUri
    fun getEnabledState(): LiveData<Boolean> = MutableLiveData(cuebiqFeature.isEnabled())

    fun isLocationTrackingEnabled() = dataManagerDelegate.cuebiqConsent == CuebiqConsent.ACCEPTED

    /** Turns the consent over: accepted becomes denied, anything else accepted. */
    fun enableLocationTracking() {
        state.value = LocationPrivacyLoadingState
        dataManagerDelegate.setCuebiqConsent(if (isLocationTrackingEnabled()) CuebiqConsent.DENIED else CuebiqConsent.ACCEPTED)
        dataManagerDelegate.notifyConsentChanged()
        state.value = LocationPrivacyLoadedState
    }

    fun openPrivacyPolicy(): Boolean {
        privacyUri.value = PrivacyPolicyOpenedState
        return true
    }
}

sealed class LocationPrivacyState
object LocationPrivacyLoadingState : LocationPrivacyState()
object LocationPrivacyLoadedState : LocationPrivacyState()
object PrivacyPolicyOpenedState
