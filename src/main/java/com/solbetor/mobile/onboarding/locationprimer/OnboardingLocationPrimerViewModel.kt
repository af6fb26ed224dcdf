package com.solbetor.mobile.onboarding.locationprimer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.feature.CuebiqPayload
import com.solbetor.mobile.common.feature.LocationAccessFeaturePayload
import unnamed.ConsentMapper

/**
 * The location primer. With location sharing (Cuebiq) on: its prompt the first time (consent not asked, prompt not
 * dismissed), else its reprompt; off: the location-access primer. Accept records the sharing consent (sent to the
 * identity service by [recordConsent]) and asks for the location permission unless held; close or back dismiss the
 * prompt (sharing denied).
 */
class OnboardingLocationPrimerViewModel(
    private val dataManager: DataManagerDelegate,
    private val cuebiqEnabled: Boolean,
    cuebiqPayload: CuebiqPayload,
    locationAccessPayload: LocationAccessFeaturePayload,
    countryCode: String,
    showCloseButton: Boolean,
    private val hasLocationPermission: () -> Boolean,
    private val askLocationPermission: () -> Unit,
    private val recordConsent: () -> Unit
) : ViewModel() {
    val events = MutableLiveData<PrimerEvent>()
    val primerContent = MutableLiveData<LocationPrimerContent>()

    init {
        val type = when {
            !cuebiqEnabled -> ContentType.NoCuebiqLocatoinPrimer
            ConsentMapper.requiresConsent(dataManager.cuebiqConsent) && !dataManager.isCuebiqPromptDismissed ->
                ContentType.CuebiqLocationPrimer
            else -> ContentType.CuebiqRepromptLocationPrimer
        }
        primerContent.value = LocationPrimerContent(type, cuebiqPayload, locationAccessPayload, countryCode, showCloseButton)
    }

    fun acceptButtonClicked() {
        if (cuebiqEnabled) answer(CuebiqConsent.ACCEPTED)
        events.value = if (hasLocationPermission()) ProceedEvent else RequestPermissionEvent
    }

    fun requestLocationPermission() {
        askLocationPermission()
        events.value = ProceedEvent
    }

    fun proceed() {
        events.value = DismissEvent
    }

    fun closeButtonClicked() {
        if (cuebiqEnabled) {
            dataManager.setCuebiqPromptDismissed(true)
            answer(CuebiqConsent.DENIED)
        }
        events.value = DismissEvent
    }

    fun backPressed() = closeButtonClicked()

    fun onActivityDestroyed() = Unit

    private fun answer(consent: CuebiqConsent) {
        dataManager.cuebiqConsent = consent
        dataManager.notifyConsentChanged()
        recordConsent()
    }
}
