package com.selrator.coreengine.obfuscated

/**
 * Class representing Remote Config
 */
data class RemoteConfig(
    @hj.c_2("lastConfigTs") val lastConfigTs: Long = 0
)
