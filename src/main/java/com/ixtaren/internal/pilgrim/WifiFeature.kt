package com.ixtaren.internal.pilgrim

import android.content.Context
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import wifi.ConnectedWifiInfo

/**
 * A feature that is told when the device joins a Wi-Fi network.
 */
internal interface WifiFeature : AccelerometerEvent {
    fun onWifiConnected(
        context: Context,
        connectedWifiInfo: ConnectedWifiInfo,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest,
    )
}
