/*
 * Adapts the DrivingEngine contract onto the CoreEngineManager singleton, mostly by forwarding
 * each call. The constructor stores the given context in CoreEngineManager's static slot first.
 * The lazily created manager and the context property both read from there later, and shutdown
 * clears it. Calls that may throw, setting the host SDK and the ad ID, are caught and reported as
 * false. A mock trip raises the companion's isMockTrip flag before the simulation starts.
 */
package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.extension.fromEnum
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange

@Suppress("TooGenericExceptionCaught")
internal class DrivingEngineImpl(
    context: Context,
    val exceptionManager: ExceptionManager,
) : DrivingEngine {

    /**
     * Runs before cem or context is first read, so CoreEngineManager already holds the context
     * when those lazy values are created.
     */
    init {
        setContext(context)
    }

    internal val cem: CoreEngineManager by lazy { CoreEngineManager.getInstance() }

    /**
     * Reads the context back from CoreEngineManager instead of keeping the constructor argument.
     * The value is cached on first access, so a later setContext or shutdown does not change it.
     */
    internal val context: Context by lazy { CoreEngineManager.getContext() }

    /**
     * Computed again on every read from the manager's current engineMode.
     */
    override val status: DrivingEngineStatus
        get() = DrivingEngineStatus.fromEnum(cem.engineMode)

    override fun setEventListener(callback: InternalGeneralEventCallback) {
        cem.setCoreEngineEventListener(
            callback,
        )
    }

    override fun startEngine(): Boolean = cem.startEngine()

    /**
     * Recording is stopped before the engine shuts down, and only then is the static context
     * cleared.
     */
    override fun shutdown() {
        cem.stopRecording()
        cem.shutdownEngine()
        CoreEngineManager.setContext(null)
    }

    override fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean = cem.setDataExchangeReceiver(
        callback,
    )

    override fun setEnvironment(environment: RuntimeEnvironment) {
        // Only PRODUCTION selects PROD; every other environment falls through to STAGING.
        when (environment) {
            RuntimeEnvironment.PRODUCTION -> {
                CoreEngineManager.setCoreEngineEnvironment(
                    CoreEngineEnvironment.PROD,
                )
            }

            else -> {
                CoreEngineManager.setCoreEngineEnvironment(
                    CoreEngineEnvironment.STAGING,
                )
            }
        }
    }

    /**
     * Any exception thrown while passing the fixed host identifier is swallowed and turned into
     * false.
     */
    override fun setHostSDK(): Boolean {
        return try {
            cem.setHostSDK("AritySDK-2.2.2")
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun setContext(context: Context) {
        CoreEngineManager.setContext(context)
    }

    /**
     * As with setHostSDK, an exception from the manager becomes false rather than propagating.
     */
    override fun setAdId(advertiserId: String): Boolean {
        return try {
            cem.setAdId(advertiserId)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun addCredentials(userId: String, deviceId: String, orgId: String, token: String) {
        // CoreEngineUserInfo takes token before orgId, so the last two arguments swap places here.
        cem.userInfo = CoreEngineUserInfo(userId, deviceId, token, orgId)
    }

    override fun stopTrip() {
        cem.stopRecording()
    }

    override fun requestLogs() {
        cem.requestLogs()
    }

    override fun startMockTrip(mockFilesPath: String, repeat: Boolean, speed: Double) {
        // Raises the shared isMockTrip flag before the simulation begins; it stays set until
        // DrivingEngine.mockTripComplete runs.
        DrivingEngine.mockTripInitiated()
        cem.startSimulation(mockFilesPath, repeat, speed)
    }
}
