package com.selrator.appex.driving

import com.selrator.appex.driving.dem.fetchDrivingEngineModule
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Built with no overrides, so every dependency resolves from the Koin container.
 */
val drivingModules = listOf(
    fetchDrivingModule(),
    fetchDrivingEngineModule()
)

/**
 * Returns true if a CoreEngineManager instance exists and its engine mode is not SHUTDOWN.
 */
fun isDrivingEngineEnabled(): Boolean = try {
    // Any exception from getInstance or engineMode is reported as disabled instead of propagating.
    CoreEngineManager.getInstance() != null &&
        CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN
} catch (e: Exception) { false }
