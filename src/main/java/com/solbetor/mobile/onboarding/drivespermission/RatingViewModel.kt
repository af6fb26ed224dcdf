package com.solbetor.mobile.onboarding.drivespermission

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.ActivityRecognitionPermissionAcceptedEvent
import com.solbetor.mobile.analytics.events.ActivityRecognitionPermissionDeniedEvent
import com.solbetor.mobile.analytics.events.BatteryOptimizationPermissionPromptEvent
import com.solbetor.mobile.analytics.events.DrivesAllPermissionsAcceptedEvent
import com.solbetor.mobile.analytics.events.DrivesLocationPermissionStatusEvent
import com.solbetor.mobile.analytics.events.DrivesPermissionPrimerEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.feature.drivesPayload
import com.solbetor.mobile.common.feature.entities.formattedGasBackIncentive
import com.solbetor.ui.LocationPermDeniedDialog
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DrivesDelegate

/**
 * The drives permission screen (written from the screen and its permission view): the view's answers are
 * logged; a refused location is explained in the screen's dialog, the background one before it is asked; once all
 * are given the continue button opts the member in to drive recording and goes back to the drives tab that opened the
 * screen (or on to the main screen), a guest signing in first (with the drives experiment's GasBack incentive).
 */
@Suppress("TooManyFunctions")
class RatingViewModel(
    private val analyticsSource: AnalyticsSource,
    private val analyticsDelegate: AnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val drivesDelegate: DrivesDelegate,
    private val fromDrivesBottomBarTab: Boolean,
    private val drivesFeature: () -> DrivesFeature,
    private val learnMoreUrl: String
) : ViewModel() {
    val events: LiveData<DrivesPermissionEvent> = MutableLiveData()
    private val state = MutableLiveData(DrivesPermissionState(false, dataManagerDelegate.isLoggedIn, Build.VERSION.SDK_INT))
    private var destroyed = false

    init {
        track(DrivesPermissionPrimerEvent(analyticsSource, null, SOURCE))
    }

    fun state(): LiveData<DrivesPermissionState> = state

    fun onContinueClick() = when {
        !dataManagerDelegate.isLoggedIn ->
            emit(OptIn(drivesFeature().drivesPayload()?.formattedGasBackIncentive(), !fromDrivesBottomBarTab))
        else -> {
            drivesDelegate.acceptOptIn()
            drivesDelegate.start()
            emit(if (fromDrivesBottomBarTab) Done else Proceed)
        }
    }

    fun onLearnMoreClick() = emit(OpenUrl(learnMoreUrl))

    fun onPrivacyLinkClick(url: String) = emit(OpenUrl(url))

    // The permission view's answers, in the order of its callbacks.
    fun onBackgroundLocationAnswer(response: String) =
        track(DrivesLocationPermissionStatusEvent(analyticsSource, null, response, SOURCE))

    fun onMotionAccepted() = track(ActivityRecognitionPermissionAcceptedEvent(analyticsSource, null, SOURCE))

    fun onMotionDenied() = track(ActivityRecognitionPermissionDeniedEvent(analyticsSource, null, SOURCE))

    fun onBatteryOptimizationAnswer(response: String) =
        track(BatteryOptimizationPermissionPromptEvent(analyticsSource, null, response, SOURCE))

    fun onLocationDenied() = emit(PermissionDenied(MutableStateFlow(LocationPermDeniedDialog.PermissionViewType.LOCATION.name)))

    fun onAllPermissionsGranted() {
        if (state.value?.allGranted == true) return
        track(DrivesAllPermissionsAcceptedEvent(analyticsSource, null))
        state.value = state.value?.copy(allGranted = true)
    }

    fun onBackgroundLocationReason() =
        emit(PermissionDenied(MutableStateFlow(LocationPermDeniedDialog.PermissionViewType.BG_LOCATION_REASON.name)))

    // The dialog's answers and the member's return from the system's pages: the view reads its rows again.
    fun onBackgroundPermissionPrimaryClick() = emit(BackgroundPermissionRequested)

    fun onLocationPermissionDenied() = emit(RetryView)

    fun onSettingsResult() = emit(RetryView)

    fun onViewRestarted() = emit(RetryView)

    /** The screen is gone: answers still arriving from its requests are dropped. */
    fun onViewDestroyed() {
        destroyed = true
    }

    private fun emit(event: DrivesPermissionEvent) {
        if (!destroyed) (events as MutableLiveData).value = event
    }

    private fun track(event: unnamed.AnalyticsEvent) = analyticsDelegate.trackEvent(event)

    private companion object {
        const val SOURCE = "drives_permission"
    }
}
