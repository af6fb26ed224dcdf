/*
 * Keeps a list of pluggable features and fans platform callbacks out to them. Activity
 * transitions, wifi connections and locations each go only to the features that implement the
 * matching interface and report themselves enabled. Each dispatch shares one RestartRequest among
 * its listeners; if any listener sets it, the engine sends a boot broadcast to
 * ReceiverPilgrimBootFire and then calls onRelease on every feature. A listener that throws is
 * reported through the error reporter and does not stop the others. Any change in the SDK
 * preferences also calls onRelease on every feature.
 */
package com.ixtaren.internal.pilgrim

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import app.db.PendingIntentFlags
import app.errors2.AppException
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.events.EventLevel
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.PilgrimEventManager
import com.ixtaren.pilgrim.PilgrimSdk
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import requests.Requests
import java.util.concurrent.atomic.AtomicBoolean
import wifi.ConnectedWifiInfo

internal class PilgrimEngine(
    private val context: Context,
    private val services: PilgrimComponents
) {
    /**
     * Features in insertion order; every dispatch walks them in this order, and the same object
     * may appear more than once if added twice.
     */
    private val features: MutableList<AccelerometerEvent>
    /**
     * SharedPreferences keeps registered listeners only weakly, so this field holds the strong
     * reference that keeps the callback alive as long as the engine.
     */
    private val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener

    init {
        features = ArrayList()
        preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            notifyFeaturesChanged(
                preferences,
                key
            )
        }
        (services as PilgrimManager).sdkPreferences().registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    /**
     * Matches on the exact runtime class, so a subclass of clazz is not found; returns the first
     * match, or null when none is present.
     */
    fun <T : AccelerometerEvent> findFeature(clazz: Class<T>): T? {
        for (feature in features) {
            if (feature.javaClass == clazz) {
                return clazz.cast(feature)
            }
        }
        return null
    }

    /**
     * Wipes every feature's persisted state; for UserStateUpdater, for example, this deletes
     * user_state.json.
     */
    fun dispatchContext(context: Context) {
        for (feature in features) {
            feature.clearStoredState(context)
        }
    }

    /**
     * Sets the register and restart extras to true and passes clearMotionState through to the
     * receiver.
     */
    fun sendBootBroadcast(context: Context, clearMotionState: Boolean = false) {
        try {
            val bootIntent = Intent(context, ReceiverPilgrimBootFire::class.java)
            bootIntent.putExtra("PilgrimBootService.EXTRA_REGISTER", true)
            bootIntent.putExtra("PilgrimBootService.EXTRA_RESTART", true)
            bootIntent.putExtra("PilgrimBootService.EXTRA_CLEAR_MOTION_STATE", clearMotionState)
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
            // and replace its extras with the latest ones.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    bootIntent,
                    PendingIntentFlags.getFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                )
            pendingIntent?.send()

            // Runs only after send() has returned without throwing; an exception skips the release
            // of the features.
            for (feature in features) {
                feature.onRelease()
            }
        } catch (ex: Exception) {
            FsLog.e(TAG, "Error sending pilgrimbootservice broadcast " + ex.message)
            // AppException, IllegalAccessException or an uninitialized SDK are only logged; any
            // other exception is reported as an ERROR event.
            if (ex is AppException || ex is IllegalAccessException || !PilgrimSdk.isInitialized()) {
                if (!PilgrimSdk.isInitialized()) {
                    FsLog.d("PilgrimErrorReporter", "Cannot submit an event, SDK not initialized")
                }
            } else {
                val manager = PilgrimManager.getInstance()!!
                val managerContext = manager.getContext()
                // This throw happens inside the catch block, so it escapes sendBootBroadcast to
                // the caller instead of being logged.
                if (Requests.getInstance() == null) {
                    throw NullPointerException("Requests instance was not set via Requests.init before calling")
                }
                val requests = Requests.getInstance()!!
                PilgrimEventManager(
                    managerContext,
                    manager,
                    manager,
                    requests
                )
                    .report(
                        PilgrimEvent(
                            System.currentTimeMillis(),
                            EventLevel.ERROR,
                            ex.message,
                            PilgrimEventManager.extractExceptions(ex)
                        )
                    )
            }
        }
    }

    fun onActivityTransition(
        result: ActivityRecognitionResult?,
        activityTransition: ActivityTransitionResult,
        wakeupSource: BackgroundWakeupSource
    ) {
        // One request object is shared by every listener in this call, so at most one boot
        // broadcast results, however many listeners ask.
        val needsEngineRestart = RestartRequest()
        val listenerFeatures: MutableList<ActionViewState> = ArrayList()
        for (feature in features) {
            if (feature is ActionViewState) {
                listenerFeatures.add(feature)
            }
        }
        val enabledFeatures: MutableList<ActionViewState> = ArrayList()
        for (listener in listenerFeatures) {
            if (listener.isEnabled()) {
                enabledFeatures.add(listener)
            }
        }
        for (listener in enabledFeatures) {
            try {
                listener.onActivityTransition(
                    context,
                    result,
                    activityTransition,
                    wakeupSource,
                    needsEngineRestart
                )
            } catch (ex: Exception) {
                services.errorReporter().reportException(ex)
            }
        }
        if (needsEngineRestart.isRestartRequested) {
            sendBootBroadcast(context, false)
        }
    }

    /**
     * Follows the same filter, dispatch and restart steps as onActivityTransition, but for
     * WifiFeature implementations.
     */
    fun onWifiConnected(
        connectedWifiInfo: ConnectedWifiInfo,
        wakeupSource: BackgroundWakeupSource
    ) {
        val needsEngineRestart = RestartRequest()
        val listenerFeatures: MutableList<WifiFeature> = ArrayList()
        for (feature in features) {
            if (feature is WifiFeature) {
                listenerFeatures.add(feature)
            }
        }
        val enabledFeatures: MutableList<WifiFeature> = ArrayList()
        for (listener in listenerFeatures) {
            if (listener.isEnabled()) {
                enabledFeatures.add(listener)
            }
        }
        for (listener in enabledFeatures) {
            try {
                listener.onWifiConnected(context, connectedWifiInfo, wakeupSource, needsEngineRestart)
            } catch (ex: Exception) {
                services.errorReporter().reportException(ex)
            }
        }
        if (needsEngineRestart.isRestartRequested) {
            sendBootBroadcast(context, false)
        }
    }

    /**
     * Features are appended before attach runs, so attach must not depend on features added later
     * in the same call.
     */
    fun addFeatures(vararg features: AccelerometerEvent) {
        this.features.addAll(mutableListOf(*features))
        for (feature in features) {
            // Hands each feature the context, this engine and the services; the features rely on
            // this call to set their lateinit fields.
            feature.attach(context, this, services)
        }
    }

    // Dispatches each location to the enabled location features, restarting the engine when requested.
    fun onLocations(
        locations: Iterable<FoursquareLocation?>,
        wakeupSource: BackgroundWakeupSource
    ): Boolean {
        val count = locations.count()
        if (count > 0) {
            // Each location gets a fresh RestartRequest and broadcast check, so three locations
            // that each request a restart send three broadcasts.
            for (i in 1..count) {
                val location: FoursquareLocation? = locations.elementAt(i - 1)
                val needsEngineRestart = RestartRequest()
                val listenerFeatures: MutableList<ViewModelDependencies> = ArrayList()
                for (feature in features) {
                    if (feature is ViewModelDependencies) {
                        listenerFeatures.add(feature)
                    }
                }
                val enabledFeatures: MutableList<ViewModelDependencies> = ArrayList()
                for (listener in listenerFeatures) {
                    if (listener.isEnabled()) {
                        enabledFeatures.add(listener)
                    }
                }
                for (listener in enabledFeatures) {
                    try {
                        listener.onLocationUpdate(
                            context,
                            location!!,
                            wakeupSource,
                            needsEngineRestart
                        )
                    } catch (ex: Exception) {
                        services.errorReporter().reportException(ex)
                    }
                }
                if (needsEngineRestart.isRestartRequested) {
                    sendBootBroadcast(context, false)
                }
            }
        }

        // Returns true whatever the listeners did.
        return true
    }

    fun onPlatformLocations(
        locations: Iterable<Location>,
        wakeupSource: BackgroundWakeupSource
    ): Boolean {
        // The capacity of 10 is only an initial size; the list grows for longer inputs.
        val list: MutableList<FoursquareLocation> = ArrayList(10)
        for (l in locations) {
            list.add(FoursquareLocation(l))
        }
        onLocations(list, wakeupSource)
        return true
    }

    /**
     * Both arguments are ignored: any preference change, for any key, releases every feature.
     */
    private fun notifyFeaturesChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        for (feature in features) {
            feature.onRelease()
        }
    }

    /**
     * A one-way latch: once set, it stays set for the life of the object.
     */
    class RestartRequest {
        private val restartRequested: AtomicBoolean

        init {
            restartRequested = AtomicBoolean()
        }

        /**
         * Passing false never clears an earlier request.
         */
        fun requestRestart(requestNeeded: Boolean) {
            if (requestNeeded) {
                restartRequested.set(true)
            }
        }

        val isRestartRequested: Boolean
            get() = restartRequested.get()
    }

    companion object {
        /**
         * Static holder for an engine that keeps a Context, hence the suppressed lint warning.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var instance: PilgrimEngine? = null
        private const val TAG = "PilgrimEngine"
    }
}
