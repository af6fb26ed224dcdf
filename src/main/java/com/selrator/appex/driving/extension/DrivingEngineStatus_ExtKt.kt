/*
 * Maps a core engine mode to the driving status the API reports. Shutdown and idle map to the same
 * names, recording becomes driving, and any other mode becomes UNKNOWN.
 */
package com.selrator.appex.driving.extension

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.coreengine.constants.CoreEngineMode

fun DrivingEngineStatus.Companion.fromEnum(state: CoreEngineMode): DrivingEngineStatus {
    return when (state) {
        CoreEngineMode.SHUTDOWN -> DrivingEngineStatus.SHUTDOWN
        CoreEngineMode.IDLE -> DrivingEngineStatus.IDLE
        CoreEngineMode.RECORDING -> DrivingEngineStatus.DRIVING
        else -> DrivingEngineStatus.UNKNOWN
    }
}
