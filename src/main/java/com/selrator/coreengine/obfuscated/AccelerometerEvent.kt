package com.selrator.coreengine.obfuscated

/** An accelerometer reading (m/s² on each axis). */
class AccelerometerEvent(x: Float, y: Float, z: Float, sensorTime: Long, systemTime: Long) :
    MotionSample2(x, y, z, sensorTime, systemTime)
