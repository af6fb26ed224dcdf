package com.selrator.coreengine.obfuscated

/** A reading of the device's pressure sensor (hPa): the engine's environment feed. */
class EnvironmentEvent(sensorTime: Long, pressure: Float, systemTime: Long) :
    BarometerEvent(sensorTime, pressure, systemTime)
