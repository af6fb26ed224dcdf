/*
 * Receives callbacks from the core driving engine and passes them on to TripEvent listeners
 * through the notify methods of BaseObservableImpl, converting each engine bean with Converters
 * first. Errors are logged on the coroutine scope and checked for a token refresh before listeners
 * get onTripError. When recording stops, notify is also given a block that resets trip flags and
 * tells drivingEngine. The engine's synchronous requests for metadata and notifications are
 * answered from sessionStore and config, so config must be set before those notification callbacks
 * can return anything but null.
 */
package com.selrator.appex.driving.callback

import android.app.Notification
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.driving.CoreEngineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Logging is optional, so every logging call is null-safe, and background work runs on scope,
 * which defaults to Dispatchers.Default.
 */
class InternalGeneralEventCallback(
    private val drivingEngine: ArityDriving,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    override val exceptionManager: ExceptionManager,
    private val logging: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) :
    BaseObservableImpl<TripEvent>(), CoreEngineManager.ICoreEngineEventListener {

    /**
     * While this is null, both notification callbacks return null.
     */
    internal var config: ArityConfig? = null

    private val utcTimezone = TimeZone.getTimeZone("UTC")

    /**
     * The pattern gives digits from year down to millisecond with no separators, formatted in UTC
     * whatever the device time zone is.
     */
    private val formatter =
        SimpleDateFormat(
            "yyyyMMddHHmmssSSS", Locale.getDefault()
        ).apply {
            timeZone = utcTimezone
        }

    /**
     * A refresh is requested only when errorCode is 40002, the error's additionalInfo is
     * non-empty, and the text of serverError's "ServerErrorCode" entry contains "401". Any
     * exception is logged and forwarded rather than thrown back into the engine callback.
     */
    private fun checkForNeedToRefreshToken(
        error: CoreEngineError,
        serverError: CoreEngineError
    ) {
        try {
            error.let {
                if (it.errorCode == 40002) {
                    if (it.additionalInfo.isNotEmpty()) {
                        val serverErrorInfo = serverError.additionalInfo[
                            "ServerErrorCode"
                        ]
                        // This is a substring test on the value's toString, and a missing or null
                        // entry gives null, which compares false.
                        if (serverErrorInfo?.toString()
                                ?.contains("401") == true
                        ) {
                            tokenRefreshManager.refreshToken(
                                TokenRefreshManager.TokenRefreshTrigger.DRIVING_ENGINE,
                                null,
                                error.errorCode
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            logging?.logException("Failed to handle a driving engine DEM Error", ex)
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    /**
     * Logging is launched on scope, so the refresh check and onDone run without waiting for it. A
     * null error skips both steps, but onDone still runs, so listeners are notified even then.
     */
    private fun handleError(error: CoreEngineError?, onDone:() -> Unit) {
        error?.let {
            logDrivingEngineError(it)
            checkForNeedToRefreshToken(error, it)
        }
        onDone.invoke()
    }

    /**
     * Returns the launched Job. For errorCode 7 with additionalInfo {ServerErrorCode=x}, the
     * properties become de.error_code=7 and de.ServerErrorCode=x.
     */
    private fun logDrivingEngineError(error: CoreEngineError) = scope.launch {
            try {
                logging?.let { ActivitylLogger ->
                    val properties = mutableMapOf<String, String>(
                        "de.error_code" to "${error.errorCode}"
                    )
                    if (error.additionalInfo.isNotEmpty()) {
                        // An additionalInfo key named "error_code" would overwrite the
                        // de.error_code entry.
                        error.additionalInfo.keys.forEach {
                            properties["de.$it"] =
                                "${error.additionalInfo[it]}"
                        }
                    }
                    ActivitylLogger.logException(
                        "Driving Engine Error",
                        Exception("Driving Engine Error ${error.errorCode}"),
                        properties

                    )
                }
            } catch (ex: Exception) {
                logging?.logException("Log Driving Engine Error Failure", ex)
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }


    /**
     * Marks the mock trip as complete and updates the ad id.
     */
    internal fun resetTripFlags() = scope.launch {
        DrivingEngine.mockTripComplete()
        updateAdId()
    }

    /**
     * Pushes the stored ad id to the driving engine when no trip is being recorded.
     */
    private fun updateAdId() {
        try {
            // A null, empty or blank ad id makes this a no-op.
            val adID: String? = sessionStore.fetchAdId()
            if (adID != null) {
                if (adID.isNotEmpty() && adID.isNotBlank()) {
                    if (!drivingEngine.isInTrip()) {
                        // Try to update the driving engine with the current ad id.
                        if (!drivingEngine.updateAdId(adID)) {
                            // Failures are reported with code -1 through onError, which reaches
                            // onTripError listeners but never matches the 40002 refresh check.
                            onError(
                                CoreEngineError(
                                    -1,
                                    "Failed to update the driving engine with ad id: $adID"
                                )
                            )
                        }
                    } else {
                        // During a trip the ad id is not pushed at all; an error is reported
                        // instead.
                        onError(
                            CoreEngineError(
                                -1,
                                "Cannot update Ad Id while driving engine is recording a trip"
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            logging?.logException("Ad Id Update error", e)
        }
    }

    override fun onError(coreEngineError: CoreEngineError?) {
        // Logging and the refresh check are started before listeners hear about the error.
        handleError(coreEngineError) {
            notify(Converters.from(coreEngineError)) { listener, tripError ->
                listener.onTripError(tripError)
            }
        }
    }

    override fun onEvent(coreEngineEventInfo: CoreEngineEventInfo?) {
        // The when runs inside the per-listener block, so a null info or an unlisted eventType
        // makes that listener receive nothing.
        notify(Converters.from(coreEngineEventInfo)) { listener, tripEvent ->
            when (coreEngineEventInfo?.eventType) {
                1 ->
                    listener.onBrakingDetected(tripEvent)

                3 ->
                    listener.onSpeedingDetected(tripEvent)

                2 ->
                    listener.onAccelerationDetected(tripEvent)

                101 ->
                    listener.onPhoneLockDetected(tripEvent)

                102 ->
                    listener.onPhoneUnlockDetected(tripEvent)

                103 ->
                    listener.onPhoneMovementDetected(tripEvent)

                104 ->
                    listener.onPhoneUseageDetected(tripEvent)

                105 ->
                    listener.onIncomingCallDetected(tripEvent)

                106 ->
                    listener.onOutgoingCallDetected(tripEvent)

                // Both codes are reported the same way, through onCollisionDetected.
                201,
                202 ->
                    listener.onCollisionDetected(tripEvent)
            }
        }
    }

    override fun onInterruptedTripFound(coreEngineTripInfo: CoreEngineTripInfo?) {
        notify(Converters.from(coreEngineTripInfo)) { listener, tripEvent ->
            listener.onInterruptedTripFound(tripEvent)
        }
    }

    /**
     * dateOfUpload is passed to Date, which reads it as milliseconds since the epoch.
     */
    override fun onLogUploadResult(
        success: Boolean,
        dateOfUpload: Long,
        message: String?
    ) {
        notify {
            if (success) {
                // Listeners get one call per result, and the outcome picks which of the two
                // callbacks is used.
                it.onLogUploadedSuccess(DateConverter(Date(dateOfUpload)))
            } else {
                it.onLogUploadedFailed(DateConverter(Date(dateOfUpload)))
            }
        }
    }

    override fun onRecordingProgress(coreEngineTripInfo: CoreEngineTripInfo?) {
        // Each progress report reaches listeners as onTripSaved.
        notify(Converters.from(coreEngineTripInfo)) { listener, tripInfo ->
            listener.onTripSaved(tripInfo)
        }
    }

    override fun onRecordingStarted(coreEngineTripInfo: CoreEngineTripInfo?) {
        notify(Converters.from(coreEngineTripInfo)) { listener, tripId ->
            listener.onTripStart(tripId)
        }
    }

    override fun onRecordingStopped(coreEngineTripInfo: CoreEngineTripInfo?) {
        // The block passed as the second argument resets trip flags and informs drivingEngine,
        // separately from the per-listener callbacks.
        notify(Converters.from(coreEngineTripInfo), {
            resetTripFlags()
            drivingEngine.onTripRecordingStopped()
        }) { listener, tripId ->
            listener.onTripRecordingStopped(tripId)
            // Each listener gets onTripRecordingStopped and then onTripStop, in that order.
            listener.onTripStop(tripId)
        }
    }

    override fun onRequestMetaData(): String {
        // A null metadata value is turned into an empty string, so the engine never receives null
        // here.
        return sessionStore.fetchMetaData() ?: ""
    }

    /**
     * Returns whatever notification the current config holds, or null if none has been set.
     */
    override fun onTripDetectionNotificationReceived(): Notification? {
        return config?.tripDetectedNotification
    }

    override fun onTripRecordingNotificationReceived(): Notification? {
        return config?.tripRecordingNotification
    }

    override fun onTripUploaded(tripID: String?, uploadDate: Long) {
        // notify still runs when tripID is null, but then no listener is called.
        notify { listener ->
            tripID?.let {tripID->
                listener.onTripUploaded(tripID, DateConverter(Date(uploadDate)))
            }
        }
    }
}
