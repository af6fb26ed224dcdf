package com.selrator.coreengine.obfuscated

/** A gyroscope reading (rad/s about each axis). */
class GyroscopeEvent(x: Float, y: Float, z: Float, sensorTime: Long, systemTime: Long) :
    MotionSample2(x, y, z, sensorTime, systemTime)
